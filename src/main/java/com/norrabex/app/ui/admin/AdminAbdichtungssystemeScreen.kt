package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.AdminAbdichtungssystem

/**
 * The opt-in is needed for experimental Material3 APIs such as TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminAbdichtungssystemeScreen(
    viewModel: AdminViewModel,
    onBack: () -> Unit
) {
    val abdichtungssysteme by viewModel.abdichtungssysteme.collectAsState()
    val scope = rememberCoroutineScope()
    // These states are shared by the top bar, every row and the dialog. They survive recomposition
    // but not recreation of the activity.
    val showDialog = remember { mutableStateOf(false) }
    // A null editItem means the dialog adds an entry, and a non-null one means it edits that
    // entry. The dialog title is chosen by this test.
    val editItem = remember { mutableStateOf<AdminAbdichtungssystem?>(null) }
    val newNameDe = remember { mutableStateOf("") }
    val newNameRo = remember { mutableStateOf("") }

    // The Unit key runs the fetch once each time the screen enters composition, not on every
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
            // Keys must be unique ids: a duplicate id makes LazyColumn throw, and stable keys keep
            // each row's state attached to its item when the list changes.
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

    // The dialog is composed only while showDialog is true. Both dismiss paths also clear
    // editItem, so the next open counts as an add unless something sets an item again.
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
