/*
 * Builds the create/edit form for a Baustellenmappe in Jetpack Compose, plus helpers the form body
 * reuses. MappeFormScreen gets a Hilt-provided MappeFormViewModel and seeds it with the passed
 * mappe. It collects that model's state flows and the lookup lists from MainViewModel, then hands
 * everything to MappeFormScreenBody inside a Scaffold. The remembered signature and error states
 * are created here and passed down, so the body can write them. The body can raise the error
 * dialog drawn at the end of MappeFormScreen. SectionCard and DropdownField are layout building
 * blocks, and readAndUpload turns a content URI into bytes for the model's photo upload.
 */
package com.norrabex.app.ui.mappen

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexDark
import com.norrabex.app.ui.theme.NorrabexGreen

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MappeFormScreen(baustellenmappe: Baustellenmappe?, mainViewModel: MainViewModel, onDismiss: () -> Unit) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so the form model
    // survives recomposition and is shared by every call in the same owner.
    val formVm: MappeFormViewModel = hiltViewModel()
    val context = LocalContext.current
    // Keyed on baustellenmappe, so initMappe runs once on first composition and again only when a
    // different (non-equal) mappe is passed, not on every recomposition.
    LaunchedEffect(baustellenmappe) {
        formVm.initMappe(baustellenmappe)
    }
    // Each collectAsState reads the flow's current value and recomposes the screen when it
    // changes.
    val mappe by formVm.mappe.collectAsState()
    val isLoading by formVm.isLoading.collectAsState()
    val isSaving by formVm.isSaving.collectAsState()
    val errorMessage by formVm.errorMessage.collectAsState()
    val successMessage by formVm.successMessage.collectAsState()
    val baustellen by mainViewModel.baustellen.collectAsState()
    val mitarbeiterList by mainViewModel.mitarbeiter.collectAsState()
    val fahrzeugeList by mainViewModel.fahrzeuge.collectAsState()
    val systemeList by mainViewModel.abdichtungssysteme.collectAsState()
    // Exact, case-sensitive string match: a status of "Abgeschlossen" would leave this false.
    val istAbgeschlossen = mappe.status == "abgeschlossen"
    // Plain remember keeps these across recompositions only, so they reset after a configuration
    // change or when the screen leaves composition.
    val signatureData = remember { mutableStateOf<ByteArray?>(null) }
    val showError = remember { mutableStateOf(false) }
    val errorText = remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MappeFormTopBarTitle(formVm) },
                navigationIcon = { MappeFormNavigationIcon(onDismiss, formVm) }
            )
        }
    ) { paddingValues ->
        MappeFormScreenBody(
            paddingValues = paddingValues,
            formVm = formVm,
            istAbgeschlossen = istAbgeschlossen,
            mappe = mappe,
            baustellen = baustellen,
            fahrzeugeList = fahrzeugeList,
            mitarbeiterList = mitarbeiterList,
            systemeList = systemeList,
            context = context,
            onDismiss = onDismiss,
            isSaving = isSaving,
            successMessage = successMessage,
            errorMessage = errorMessage,
            signatureData = signatureData,
            errorText = errorText,
            showError = showError,
            isLoading = isLoading
        )
    }

    // Drawn outside the Scaffold and only while showError is true. Dismissing by tapping outside
    // clears the flag, and the dialog shows whatever errorText holds at that moment.
    if (showError.value) {
        AlertDialog(
            onDismissRequest = { showError.value = false },
            confirmButton = { MappeFormConfirmButton(showError, formVm) },
            title = { Text(formVm.t("common.error")) },
            text = { Text(errorText.value) }
        )
    }
}

@Composable
fun SectionCard(
    title: String,
    icon: ImageVector,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Full-width card on the theme surface colour with a flat 1dp elevation, so stacked sections
    // read as separate blocks.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = NorrabexGreen
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = NorrabexDark
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Runs the caller's content in this Column's ColumnScope, so its children stack under
            // the icon/title header after the 12dp gap.
            content()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> DropdownField(
    label: String,
    selectedValue: T,
    options: List<Pair<T, String>>,
    placeholder: String,
    enabled: Boolean,
    onSelect: (T) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }

    // Matches by equals and takes the first hit. If no option matches, for example a null or stale
    // id, the placeholder is shown instead.
    val selectedOption = options.find { it.first == selectedValue }
    val selectedText = selectedOption?.second ?: placeholder

    // Aufklappen nur, wenn das Feld aktiv ist
    val onExpandedChange = remember(enabled) {
        { v: Boolean -> if (enabled) expanded.value = v }
    }

    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = onExpandedChange
    ) {
        // The field is read-only and ignores typing. Its text changes only when the caller passes
        // a new selectedValue after onSelect. menuAnchor positions the menu under this field.
        OutlinedTextField(
            value = selectedText,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            enabled = enabled,
            readOnly = true,
            label = { DropdownFieldLabel(label) },
            trailingIcon = { DropdownFieldTrailingIcon(expanded) }
        )
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Receives the same expanded state, selected value and options, so item handling can
            // act on the menu's open flag.
            DropdownFieldItems(selectedValue, onSelect, options, placeholder, expanded)
        }
    }
}

/**
 * Reads the whole URI content into memory on the calling thread, then uploads it. Any exception is
 * swallowed, so the caller gets no signal of failure.
 */
internal fun readAndUpload(context: Context, uri: Uri, kategorie: String, viewModel: MappeFormViewModel) {
    try {
        // A null stream from the resolver ends the call without uploading anything.
        val stream = context.contentResolver.openInputStream(uri) ?: return
        val bytes = stream.readBytes()
        stream.close()
        // The file name is "foto_" plus the current epoch milliseconds plus ".jpg". The suffix is
        // fixed whatever the URI's actual type.
        viewModel.uploadFoto(kategorie, bytes, "foto_${System.currentTimeMillis()}.jpg")
    } catch (e: Exception) {
        // ignore
    }
}
