/*
 * Shows the vehicle master data as a list and lets the user add, edit and switch vehicles between
 * active and inactive. The four dialog state values live in AdminFahrzeugeScreen and reach the
 * top-bar action and each row only as setter lambdas, so every way of opening the dialog writes
 * the same state. Whether editItem is null decides the dialog's mode: it sets the title and
 * whether ConfirmFahrzeugButton updates or creates. Saving and toggling run as coroutines in the
 * screen's scope, and the list updates only through the view model's fahrzeuge flow.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norrabex.app.data.model.AdminFahrzeug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for the vehicle admin screen; onBack is passed unchanged to the top bar's back
 * button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminFahrzeugeScreen(
    viewModel: AdminViewModel,
    onBack: () -> Unit
) {
    // This is a StateFlow, so the list starts with its current value and recomposes on every
    // emission, including those that follow toggle, update or create.
    val fahrzeuge by viewModel.fahrzeuge.collectAsState()
    // The scope is tied to this screen, so a pending toggle or save is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    var showDialog by remember { mutableStateOf(false) }
    // Null means add mode; a vehicle means edit mode, and its id and aktiv are used on save.
    var editItem by remember { mutableStateOf<AdminFahrzeug?>(null) }
    // Text-field contents; they are filled before the dialog opens, either cleared by the add
    // action or copied from a row by its edit action.
    var newKennzeichen by remember { mutableStateOf("") }
    var newBezeichnung by remember { mutableStateOf("") }

    // ── Ladezustand ────────────────────────────────────────────────────────
    LaunchedEffect(Unit) {
        // The Unit key runs this once each time the screen enters composition, not on every
        // recomposition.
        viewModel.fetchFahrzeuge()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopBarTitle(viewModel) },
                navigationIcon = { BackNavigationIcon(onBack) },
                actions = {
                    TopBarActions(
                        newKennzeichen = { newKennzeichen = it },
                        newBezeichnung = { newBezeichnung = it },
                        editItem       = { editItem = it },
                        showDialog     = { showDialog = it }
                    )
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {

            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keying by id keeps each row's identity when the list changes order; the ids must
                // be unique, since duplicate keys fail in a lazy list.
                items(
                    items       = fahrzeuge,
                    key         = { it.id }
                ) { item ->
                    FahrzeugItem(
                        item           = item,
                        viewModel      = viewModel,
                        scope          = scope,
                        newKennzeichen = { newKennzeichen = it },
                        newBezeichnung = { newBezeichnung = it },
                        editItem       = { editItem = it },
                        showDialog     = { showDialog = it }
                    )
                }
            }
        }
    }

    // ── Dialog: Neu / Bearbeiten ───────────────────────────────────────────
    if (showDialog) {
        // Dismissing and cancelling also reset editItem, so the next add does not inherit edit
        // mode; the text fields are left as they are.
        AlertDialog(
            onDismissRequest = {
                showDialog = false
                editItem   = null
            },
            confirmButton = {
                ConfirmFahrzeugButton(
                    scope          = scope,
                    viewModel      = viewModel,
                    editItem       = editItem,
                    newKennzeichen = newKennzeichen,
                    newBezeichnung = newBezeichnung,
                    showDialog     = { showDialog = it }
                )
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false; editItem = null }) { CancelButtonLabel(viewModel) }
            },
            title = {
                Text(if (editItem != null) viewModel.t("admin.edit") else viewModel.t("admin.add"))
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Input is uppercased as it is typed, so for example "ab-12" is stored and
                    // saved as "AB-12".
                    OutlinedTextField(
                        value         = newKennzeichen,
                        onValueChange = { newKennzeichen = it.uppercase() },
                        label         = { KennzeichenLabel(viewModel) },
                        modifier      = Modifier.fillMaxWidth(),
                        singleLine    = true
                    )
                    OutlinedTextField(
                        value         = newBezeichnung,
                        onValueChange = { newBezeichnung = it },
                        label         = { BezeichnungLabel(viewModel) },
                        modifier      = Modifier.fillMaxWidth(),
                        singleLine    = true
                    )
                }
            }
        )
    }
}

@Composable
private fun TopBarTitle(viewModel: AdminViewModel) {
    Text(viewModel.t("admin.fahrzeuge"))
}

@Composable
private fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = AdminFahrzeugeBackIcon)
}

// Opens the dialog empty, in add mode.
@Composable
private fun TopBarActions(
    newKennzeichen: (String) -> Unit,
    newBezeichnung: (String) -> Unit,
    editItem: (AdminFahrzeug?) -> Unit,
    showDialog: (Boolean) -> Unit
) {
    IconButton(onClick = { newKennzeichen(""); newBezeichnung(""); editItem(null); showDialog(true) }, content = AdminFahrzeugeAddIcon)
}

@Composable
private fun FahrzeugItem(
    item: AdminFahrzeug,
    viewModel: AdminViewModel,
    scope: CoroutineScope,
    newKennzeichen: (String) -> Unit,
    newBezeichnung: (String) -> Unit,
    editItem: (AdminFahrzeug?) -> Unit,
    showDialog: (Boolean) -> Unit
) {
    // Toggling passes only the id; the new active state is not changed here but comes back through
    // the fahrzeuge flow.
    AdminItemRow(
        title = item.kennzeichen,
        subtitle = item.bezeichnung,
        isActive = item.aktiv,
        viewModel = viewModel,
        onToggle = { scope.launch { viewModel.toggleFahrzeug(item.id) } },
        // Fills the dialog from the vehicle and opens it in edit mode.
        onEdit = { newKennzeichen(item.kennzeichen); newBezeichnung(item.bezeichnung ?: ""); editItem(item); showDialog(true) },
        editIcon = AdminFahrzeugeEditIcon
    )
}

// Updates the edited vehicle, keeping its aktiv, or creates a new one; a blank description is null.
@Composable
private fun ConfirmFahrzeugButton(
    scope: CoroutineScope,
    viewModel: AdminViewModel,
    editItem: AdminFahrzeug?,
    newKennzeichen: String,
    newBezeichnung: String,
    showDialog: (Boolean) -> Unit
) {
    TextButton(onClick = {
        scope.launch {
            // The values are read at recomposition, so the save uses the current text; for
            // example, a description of "  " is sent as null, not as blanks.
            if (editItem != null) viewModel.updateFahrzeug(editItem.id, newKennzeichen, newBezeichnung.ifBlank { null }, editItem.aktiv)
            else viewModel.createFahrzeug(newKennzeichen, newBezeichnung.ifBlank { null })
            // The dialog closes only after the update or create call has returned; if that call
            // throws, this line is not reached and the dialog stays open.
            showDialog(false)
        }
    }) { Text(viewModel.t("common.save")) }
}

@Composable
private fun CancelButtonLabel(viewModel: AdminViewModel) {
    Text(viewModel.t("common.cancel"))
}

@Composable
private fun KennzeichenLabel(viewModel: AdminViewModel) {
    Text(viewModel.t("admin.kennzeichen"))
}

@Composable
private fun BezeichnungLabel(viewModel: AdminViewModel) {
    Text(viewModel.t("admin.bezeichnung"))
}

/** A master-data row: name, optional detail, active toggle and edit button. */
@Composable
internal fun AdminItemRow(
    title: String,
    subtitle: String?,
    isActive: Boolean,
    viewModel: AdminViewModel,
    onToggle: () -> Unit,
    onEdit: () -> Unit,
    editIcon: @Composable () -> Unit
) {
    // Shared row layout; the caller provides the data and callbacks, and this row holds no state
    // of its own.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = subtitle?.let { { Text(it) } },
        trailingContent = {
            Row {
                // Both texts are passed in, presumably with isActive choosing between them, and
                // onToggle goes through unchanged.
                ActiveToggle(isActive, viewModel.t("admin.active"), viewModel.t("admin.inactive"), onToggle)
                IconButton(onClick = onEdit, content = editIcon)
            }
        }
    )
}
