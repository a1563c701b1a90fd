/*
 * Shows the view model's list of Abdichtungssysteme, lets each entry be toggled, and edits or adds
 * entries through one shared dialog. The screen owns four remembered states: dialog visibility,
 * the item being edited and the two name fields. It passes the same MutableState objects to the
 * top bar action, every row and the confirm button, so any of them can fill the fields and open
 * the dialog. editItem sets the mode: null means create, and non-null means update that item's id.
 * Calls that change data run in the screen's coroutine scope, and the list shows whatever
 * viewModel.abdichtungssysteme currently holds.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.AdminAbdichtungssystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminAbdichtungssystemeScreen(
    viewModel: AdminViewModel,
    onBack: () -> Unit
) {
    // collectAsState recomposes the screen each time the view model's list changes.
    val abdichtungssysteme by viewModel.abdichtungssysteme.collectAsState()
    val scope = rememberCoroutineScope()
    // These states use remember rather than rememberSaveable, so an open dialog and typed text are
    // lost on a configuration change.
    val showDialog = remember { mutableStateOf(false) }
    val editItem = remember { mutableStateOf<AdminAbdichtungssystem?>(null) }
    val newNameDe = remember { mutableStateOf("") }
    val newNameRo = remember { mutableStateOf("") }

    // The Unit key runs the fetch once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.fetchAbdichtungssysteme() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { AdminTopBarTitle(viewModel) },
                navigationIcon = { AdminTopBarNavigation(onBack) },
                actions = { AdminTopBarActions(
                    newNameDe,
                    newNameRo,
                    editItem,
                    showDialog
                ) }
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Keying rows by id keeps each row's composition tied to its item when the list
            // changes; LazyColumn rejects duplicate keys, so ids must be unique.
            items(abdichtungssysteme, key = { it.id }) { a ->
                AdminAbdichtungssystemItem(
                    a,
                    viewModel,
                    scope,
                    newNameDe,
                    newNameRo,
                    editItem,
                    showDialog
                )
            }
        }
    }

    // The dialog exists only while showDialog is true, and both dismiss paths also clear editItem,
    // so a closed dialog leaves no stale edit target behind.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = {
                showDialog.value = false
                editItem.value = null
            },
            confirmButton = {
                AdminAbdichtungssystemConfirmButton(
                    scope,
                    viewModel,
                    editItem,
                    newNameDe,
                    newNameRo,
                    showDialog
                )
            },
            dismissButton = {
                TextButton(onClick = {
                    showDialog.value = false
                    editItem.value = null
                }) { AdminDismissButtonText(viewModel) }
            },
            title = {
                Text(viewModel.t(if (editItem.value != null) "admin.edit" else "admin.add"))
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The fields write directly into the shared states, so the confirm button
                    // sends exactly what is typed, and singleLine stops Enter from adding line
                    // breaks.
                    OutlinedTextField(
                        value = newNameDe.value,
                        onValueChange = { newNameDe.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { NameDeLabel(viewModel) },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = newNameRo.value,
                        onValueChange = { newNameRo.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { NameRoLabel(viewModel) },
                        singleLine = true
                    )
                }
            }
        )
    }
}

@Composable
private fun AdminTopBarTitle(viewModel: AdminViewModel) {
    // Every visible label on this screen is looked up through viewModel.t by key rather than
    // written inline.
    Text(viewModel.t("admin.abdichtungssysteme"))
}

@Composable
private fun AdminTopBarNavigation(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = AdminAbdichtungssystemeBackIcon)
}

// Opens the dialog empty, in add mode.
@Composable
private fun AdminTopBarActions(
    newNameDe: MutableState<String>,
    newNameRo: MutableState<String>,
    editItem: MutableState<AdminAbdichtungssystem?>,
    showDialog: MutableState<Boolean>
) {
    IconButton(onClick = {
        newNameDe.value = ""; newNameRo.value = ""; editItem.value = null; showDialog.value = true
    }, content = AdminAbdichtungssystemeAddIcon)
}

@Composable
private fun AdminAbdichtungssystemItem(
    item: AdminAbdichtungssystem,
    viewModel: AdminViewModel,
    scope: CoroutineScope,
    newNameDe: MutableState<String>,
    newNameRo: MutableState<String>,
    editItem: MutableState<AdminAbdichtungssystem?>,
    showDialog: MutableState<Boolean>
) {
    // Title and subtitle show the German and Romanian names, and isActive reflects the item's
    // aktiv flag.
    AdminItemRow(
        title = item.nameDe,
        subtitle = item.nameRo,
        isActive = item.aktiv,
        viewModel = viewModel,
        onToggle = { scope.launch { viewModel.toggleAbdichtungssystem(item.id) } },
        onEdit = { newNameDe.value = item.nameDe; newNameRo.value = item.nameRo; editItem.value = item; showDialog.value = true },
        editIcon = AdminAbdichtungssystemeEditIcon
    )
}

// Updates the edited system, keeping its aktiv, or creates a new one.
@Composable
private fun AdminAbdichtungssystemConfirmButton(
    scope: CoroutineScope,
    viewModel: AdminViewModel,
    editItem: MutableState<AdminAbdichtungssystem?>,
    newNameDe: MutableState<String>,
    newNameRo: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    TextButton(onClick = {
        scope.launch {
            // editItem is read when the coroutine runs, not when the button is clicked.
            val item = editItem.value
            // Names are passed as typed, and empty strings are not rejected here.
            if (item != null) viewModel.updateAbdichtungssystem(item.id, newNameDe.value, newNameRo.value, item.aktiv)
            else viewModel.createAbdichtungssystem(newNameDe.value, newNameRo.value)
            // The dialog closes only after the suspend call returns; if that call throws, these
            // two lines are skipped and the dialog stays open.
            showDialog.value = false
            editItem.value = null
        }
    }) { Text(viewModel.t("common.save")) }
}

@Composable
private fun AdminDismissButtonText(viewModel: AdminViewModel) {
    // Only the label is factored out here, while the click handler stays inline in the dialog.
    Text(viewModel.t("common.cancel"))
}

@Composable
private fun NameDeLabel(viewModel: AdminViewModel) {
    Text(viewModel.t("admin.name_de"))
}

@Composable
private fun NameRoLabel(viewModel: AdminViewModel) {
    Text(viewModel.t("admin.name_ro"))
}
