/*
 * Shows an admin list of AdminBaustelle records taken from the view model's baustellen flow, which
 * is fetched once when the screen opens. Each row lets the user toggle, edit or delete the record,
 * and the top bar adds a new one. Every action launches a suspend view model call in the screen's
 * coroutine scope, and the list changes only when the flow emits again. One AlertDialog serves
 * both create and edit through shared state: editItem picks the mode and newName/newAdresse hold
 * the field text. ActiveToggle is the coloured button each row uses for its active flag.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.AdminBaustelle
import com.norrabex.app.ui.theme.NorrabexGreen
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for TopAppBar; viewModel supplies data, actions and the translated strings
 * from t, and onBack runs when the navigation icon is tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminBaustellenScreen(viewModel: AdminViewModel, onBack: () -> Unit) {
    // Both values are collected as Compose state, so the screen recomposes whenever the view model
    // publishes a new list or error message.
    val items by viewModel.baustellen.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    val scope = rememberCoroutineScope()
    var showDialog by remember { mutableStateOf(false) }
    // A null editItem means create mode and a non-null one means edit mode for that record; the
    // dialog title and the save branch both check it.
    var editItem by remember { mutableStateOf<AdminBaustelle?>(null) }
    // The add button resets these to empty, and the edit button fills them from the chosen row;
    // they are remembered across recompositions but not across configuration changes.
    var newName by remember { mutableStateOf("") }
    var newAdresse by remember { mutableStateOf("") }

    // Keyed on Unit, the fetch runs once when the screen enters composition, not on each
    // recomposition; it runs again only if the screen leaves and comes back.
    LaunchedEffect(Unit) { viewModel.fetchBaustellen() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(viewModel.t("admin.baustellen")) },
                navigationIcon = {
                    IconButton(onClick = onBack, content = AdminBaustellenBackIcon)
                },
                actions = {
                    IconButton(onClick = { newName = ""; newAdresse = ""; editItem = null; showDialog = true }, content = AdminBaustellenAddIcon)
                },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(Modifier.fillMaxSize()) {
                // Keying by id keeps each row's state tied to its record when the list changes
                // order; Compose rejects two items with the same key.
                items(items, key = { it.id }) { item ->
                    ListItem(
                        headlineContent = {
                            Text(item.name, fontWeight = FontWeight.Medium)
                        },
                        supportingContent = item.adresse?.let { { Text(it, style = MaterialTheme.typography.bodySmall) } },
                        leadingContent = {
                            Surface(
                                color = if (item.aktiv) NorrabexGreen else Color.Red,
                                shape = MaterialTheme.shapes.small,
                            ) {
                                // The badge shows the sort value, for example sortierung 3 gives
                                // "#3", on green when aktiv and on red otherwise.
                                Text("#${item.sortierung}",
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                    color = Color.White,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        },
                        trailingContent = {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                // Only the item's id is handed on; the server decides the new
                                // state. The row redraws only when baustellen emits again.
                                ActiveToggle(
                                    isActive = item.aktiv,
                                    activeText = viewModel.t("admin.active"),
                                    inactiveText = viewModel.t("admin.inactive"),
                                    onClick = { scope.launch { viewModel.toggleBaustelle(item.id) } },
                                )
                                // A null adresse becomes "" here because the text field needs a
                                // non-null string; saving turns it back into null.
                                IconButton(onClick = { editItem = item; newName = item.name; newAdresse = item.adresse ?: ""; showDialog = true }) {
                                    Icon(Icons.Default.Edit, contentDescription = viewModel.t("admin.edit"), tint = NorrabexGreen, modifier = Modifier.size(18.dp))
                                }
                                // Delete goes straight to the view model with no confirm step, and
                                // the row disappears only when baustellen emits a list without it.
                                IconButton(onClick = { scope.launch { viewModel.deleteBaustelle(item.id) } }) {
                                    Icon(Icons.Default.Delete, contentDescription = viewModel.t("common.delete"), tint = Color.Red, modifier = Modifier.size(18.dp))
                                }
                            }
                        },
                    )
                    // A divider follows every row, the last one included.
                    HorizontalDivider()
                }
            }

            // While errorMessage holds a value it is drawn over the bottom of the list, not in a
            // separate area.
            error?.let { msg ->
                Text(msg, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp), color = Color.Red, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    // The dialog sits outside the Scaffold, so it covers the whole screen.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false; editItem = null },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // The !! is needed because a delegated state property can't be smart-cast.
                        // A blank address such as "  " is sent as null, and edit passes the
                        // record's current aktiv flag unchanged because the dialog has no field
                        // for it. The name is sent as typed, even when it is empty.
                        if (editItem != null) viewModel.updateBaustelle(editItem!!.id, newName, newAdresse.ifBlank { null }, editItem!!.aktiv)
                        else viewModel.createBaustelle(newName, newAdresse.ifBlank { null })
                        // These lines run only after the suspend call returns, so the dialog stays
                        // open while the save is in progress.
                        showDialog = false; editItem = null
                    }
                }) { Text(viewModel.t("common.save")) }
            },
            dismissButton = { TextButton(onClick = { showDialog = false; editItem = null }) { Text(viewModel.t("common.cancel")) } },
            title = { Text(if (editItem != null) viewModel.t("admin.edit") else viewModel.t("admin.add")) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both fields are single-line and write each keystroke back into the
                    // remembered state that the save action reads.
                    OutlinedTextField(value = newName, onValueChange = { newName = it },
                        label = { Text(viewModel.t("admin.name")) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(value = newAdresse, onValueChange = { newAdresse = it },
                        label = { Text(viewModel.t("admin.adresse")) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            },
        )
    }
}

/**
 * Stateless button: isActive alone chooses both the label (activeText or inactiveText) and the
 * colour (green or red), and the click is handed to the caller.
 */
@Composable
fun ActiveToggle(isActive: Boolean, activeText: String, inactiveText: String, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.textButtonColors(
            contentColor = if (isActive) NorrabexGreen else Color.Red,
        ),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(if (isActive) activeText else inactiveText, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium)
    }
}
