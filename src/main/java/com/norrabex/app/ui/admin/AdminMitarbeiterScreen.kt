/*
 * Lists employees from AdminViewModel and edits them in a bottom sheet form. The list is read from
 * viewModel.mitarbeiter as Compose state and loaded once when the screen enters composition.
 * Toggle, delete and save clicks launch coroutines on the screen's scope that call the view model.
 * The form fields are plain remembered strings shared by the add action, the edit button and the
 * sheet: each entry point fills them before opening the sheet, and saving hands them to
 * saveMitarbeiter, which picks update or create by whether editItem is set.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.AdminMitarbeiter
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.theme.NorrabexRed
import kotlinx.coroutines.launch

/**
 * The opt-in covers the experimental Material3 calls used here, such as the modal bottom sheet and
 * its state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminMitarbeiterScreen(
    viewModel: AdminViewModel,
    onBack: () -> Unit
) {
    // The screen never changes this list itself; it redraws whenever the view model's flow emits a
    // new list.
    val mitarbeiter by viewModel.mitarbeiter.collectAsState()
    // The scope is tied to this composition, so coroutines launched from clicks are cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    var showSheet by remember { mutableStateOf(false) }
    // Null means add mode and non-null means edit mode; the mode changes the sheet title, the
    // password label, the hint line and the rule for enabling save.
    var editItem by remember { mutableStateOf<AdminMitarbeiter?>(null) }

    // Formular-State
    var fUsername by remember { mutableStateOf("") }
    // Both openers reset this to empty, so a password is never prefilled, not even when editing.
    var fPassword by remember { mutableStateOf("") }
    // The chips below can only set "mitarbeiter" or "admin", so this default is one of those two
    // values.
    var fRolle by remember { mutableStateOf("mitarbeiter") }
    var fNameDe by remember { mutableStateOf("") }
    var fNameRo by remember { mutableStateOf("") }

    // With the constant key Unit, the fetch runs once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.fetchMitarbeiter() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(viewModel.t("admin.mitarbeiter"), fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = viewModel.t("common.back")) }
                },
                actions = {
                    IconButton(onClick = {
                        editItem = null
                        fUsername = ""; fPassword = ""; fRolle = "mitarbeiter"; fNameDe = ""; fNameRo = ""
                        showSheet = true
                    }) { Icon(Icons.Default.Add, contentDescription = viewModel.t("admin.add")) }
                }
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Keying rows by id keeps each row's state attached to the right employee when entries
            // move or vanish; the ids must be unique, or LazyColumn fails at runtime.
            items(mitarbeiter, key = { it.id }) { item ->
                ListItem(
                    headlineContent = { Text("${item.nameDe} (${item.nameRo})") },
                    // The toggle sits under the name: beside the buttons it would leave the name no width.
                    supportingContent = {
                        Column {
                            // For username "anna", rolle "admin" and aktiv true, this reads "@anna
                            // · admin · ✓".
                            Text("@${item.username} · ${item.rolle} · ${if (item.aktiv) "✓" else "✗"}")
                            ActiveToggle(item.aktiv, viewModel.t("admin.active"), viewModel.t("admin.inactive")) {
                                // Only the id is sent; the new state reaches the row through the
                                // collected list.
                                scope.launch { viewModel.toggleMitarbeiter(item.id) }
                            }
                        }
                    },
                    leadingContent = { Icon(Icons.Default.Person, contentDescription = null) },
                    trailingContent = {
                        Row {
                            // Copies the row into the form before opening the sheet, so the sheet
                            // always shows this employee's current values.
                            TextButton(onClick = {
                                editItem = item
                                fUsername = item.username; fRolle = item.rolle
                                fNameDe = item.nameDe; fNameRo = item.nameRo
                                fPassword = ""
                                showSheet = true
                            }) { Text(viewModel.t("admin.edit")) }
                            TextButton(
                                onClick = {
                                    scope.launch {
                                        // The whole item is passed here, while the toggle passes
                                        // only the id.
                                        viewModel.mitarbeiterDelete(item)
                                    }
                                },
                                colors = ButtonDefaults.textButtonColors(contentColor = NorrabexRed)
                            ) { Text(viewModel.t("common.delete")) }
                        }
                    }
                )
            }
        }
    }

    // The sheet exists only while showSheet is true, so its state is created anew on each opening.
    if (showSheet) {
        // With skipPartiallyExpanded, the sheet opens fully instead of stopping at half height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissing by swipe or by tapping outside clears editItem just like Cancel; the form
        // strings stay, but the next opener overwrites them.
        ModalBottomSheet(
            onDismissRequest = { showSheet = false; editItem = null },
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The title picks between edit and add text from editItem.
                Text(
                    if (editItem != null) viewModel.t("admin.edit") else viewModel.t("admin.add"),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )

                Text(viewModel.t("admin.login_data"), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                OutlinedTextField(value = fUsername, onValueChange = { fUsername = it }, label = { Text(viewModel.t("admin.username")) }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                // In edit mode the label asks for a new password, since an empty field leaves the
                // password alone.
                OutlinedTextField(value = fPassword, onValueChange = { fPassword = it }, label = { Text(if (editItem != null) viewModel.t("admin.new_password") else viewModel.t("login.password")) }, modifier = Modifier.fillMaxWidth(), visualTransformation = PasswordVisualTransformation(), singleLine = true)
                // The hint line appears only in edit mode.
                if (editItem != null) Text(viewModel.t("admin.password_hint"), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))

                Text(viewModel.t("admin.personal_data"), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                OutlinedTextField(value = fNameDe, onValueChange = { fNameDe = it }, label = { Text(viewModel.t("admin.name_de")) }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(value = fNameRo, onValueChange = { fNameRo = it }, label = { Text(viewModel.t("admin.name_ro")) }, modifier = Modifier.fillMaxWidth(), singleLine = true)

                Text(viewModel.t("admin.rolle"), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // FilterChip selection is derived from fRolle, so only one of the two chips is
                    // selected at a time.
                    FilterChip(selected = fRolle == "mitarbeiter", onClick = { fRolle = "mitarbeiter" }, label = { Text(viewModel.t("admin.rolle_mitarbeiter")) }, modifier = Modifier.weight(1f))
                    FilterChip(selected = fRolle == "admin", onClick = { fRolle = "admin" }, label = { Text(viewModel.t("admin.rolle_admin")) }, modifier = Modifier.weight(1f))
                }

                Spacer(modifier = Modifier.height(8.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Cancel closes the sheet without calling the view model.
                    OutlinedButton(onClick = { showSheet = false; editItem = null }, modifier = Modifier.weight(1f)) { Text(viewModel.t("common.cancel")) }
                    // In add mode a 5-character password such as "abc12" keeps save disabled and
                    // "abc123" enables it; in edit mode the password may stay empty. Username and
                    // the German name must be non-empty in both modes. The onDone lambda only
                    // closes the sheet, and editItem is reset by the next opener.
                    Button(
                        onClick = { scope.launch { saveMitarbeiter(viewModel, editItem, fUsername, fPassword, fRolle, fNameDe, fNameRo, { showSheet = false }) } },
                        modifier = Modifier.weight(1f),
                        enabled = fUsername.isNotEmpty() && fNameDe.isNotEmpty() && (editItem != null || fPassword.length >= 6),
                        colors = ButtonDefaults.buttonColors(containerColor = NorrabexGreen)
                    ) { Text(viewModel.t("common.save")) }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Updates editItem when it is set, keeping its aktiv and sending the password only when one was
 * typed; otherwise creates a new employee. onDone runs only when the server accepted it.
 */
suspend fun saveMitarbeiter(
    viewModel: AdminViewModel,
    editItem: AdminMitarbeiter?,
    username: String,
    password: String,
    rolle: String,
    nameDe: String,
    nameRo: String,
    onDone: () -> Unit
) {
    val ok = if (editItem != null) {
        // Passing editItem.aktiv means saving the form never changes whether the employee is
        // active.
        viewModel.updateMitarbeiter(editItem.id, username, password, rolle, nameDe, nameRo, editItem.aktiv)
    } else {
        // The create call takes no active flag, so the new employee's active state comes from the
        // view model or the server.
        viewModel.createMitarbeiter(username, password, rolle, nameDe, nameRo)
    }
    // On failure, the sheet stays open with everything the user typed.
    if (ok) onDone()
}
