/*
 * Builds a time-recording screen where one set of start, end, break, driver and remark values is
 * saved for several chosen employees on one Mappe whose status is "entwurf", and where that
 * Mappe's existing entries are listed. Mappen, employees, the current user and all texts come from
 * the MainViewModel. Entries, the loading flag, messages and the fetch, save and stop calls go
 * through a ZeiterfassungViewModel provided by Hilt. The form values are held in remembered
 * locals: picking a Mappe clears the employee choice and fetches its entries, and a successful
 * save resets the form. Until a Mappe is picked, only a placeholder is shown.
 */
package com.norrabex.app.ui.zeit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.theme.NorrabexLightGreen
import kotlinx.coroutines.launch

@Composable
fun ZeiterfassungScreen(mainViewModel: MainViewModel) {
    // hiltViewModel ties this instance to the current ViewModelStoreOwner, so entries and flags
    // survive recomposition. The form values below use remember, not rememberSaveable, so they are
    // lost on configuration change.
    val viewModel: ZeiterfassungViewModel = hiltViewModel()
    // This scope is bound to the composition, so a save launched in it is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Each collectAsState recomposes the screen whenever its flow emits a new value.
    val mappen by mainViewModel.mappen.collectAsState()
    val mitarbeiter by mainViewModel.mitarbeiter.collectAsState()
    val entries by viewModel.entries.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val currentUser by mainViewModel.currentUser.collectAsState()

    // A value of 0 means no Mappe is chosen, and the check below shows the placeholder in that
    // case. A picked Mappe with a null id is also stored as 0.
    var selectedMappeId by remember { mutableIntStateOf(0) }
    // This is a Set, so toggling the same employee twice cannot duplicate an id. It is emptied
    // when the Mappe changes and after a successful save.
    var selectedUserIds by remember { mutableStateOf(setOf<Int>()) }
    // Start and end times are free text with no format check here, and they are passed to
    // saveForAll unchanged.
    var startZeit by remember { mutableStateOf("") }
    var endeZeit by remember { mutableStateOf("") }
    // The break is kept as text so the field can be edited freely. It is parsed only at save time:
    // "45" gives 45, while "" or "abc" falls back to 30.
    var pauseMinuten by remember { mutableStateOf("30") }
    var istFahrer by remember { mutableStateOf(false) }
    var bemerkung by remember { mutableStateOf("") }
    // While this is true the save button is disabled and shows a spinner. It is cleared only in
    // the onSuccess or onError callback passed to saveForAll.
    var isSaving by remember { mutableStateOf(false) }

    // This list is recomputed on every recomposition, and only these Mappen can be picked. If the
    // chosen Mappe drops out of it, selectedMappeId is kept but the button label falls back to
    // "▼".
    val draftMappen = mappen.filter { it.status == "entwurf" }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(mainViewModel.t("zeit.title"), fontWeight = FontWeight.Bold)
                        // Shows an empty line when there is no current user.
                        Text(currentUser?.nameDe ?: "",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {

            // Mappe Auswahl
            Row(
                modifier = Modifier.fillMaxWidth()
                    .background(NorrabexLightGreen)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(mainViewModel.t("zeit.select_mappe"),
                    modifier = Modifier.weight(1f),
                    color = Color.Gray)
                // The menu-open flag is remembered inside this Row, so it resets if the Row leaves
                // composition.
                var showMenu by remember { mutableStateOf(false) }
                Box {
                    TextButton(onClick = { showMenu = true }) {
                        // Shows the chosen Mappe's baustelleName. It shows "▼" when nothing is
                        // chosen, when the name is null, or when the id is not among the "entwurf"
                        // Mappen.
                        Text(
                            text = draftMappen.find { it.id == selectedMappeId }?.baustelleName ?: "▼"
                        )
                    }
                    DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                        // On pick, selectedMappeId is set before fetchEntries, so the fetch uses
                        // the new id. Employee choices are then cleared because they belonged to
                        // the previous Mappe.
                        draftMappen.forEach { mappe ->
                            DropdownMenuItem(text = {
                                Text(mappe.baustelleName ?: "")
                            }, onClick = {
                                selectedMappeId = mappe.id ?: 0
                                selectedUserIds = emptySet()
                                viewModel.fetchEntries(selectedMappeId)
                                showMenu = false
                            })
                        }
                    }
                }
            }

            // The body has three states: no Mappe, loading, or the full form. While a fetch runs,
            // the whole form is replaced by a spinner, but its remembered values persist and
            // reappear afterwards.
            if (selectedMappeId == 0) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Default.DateRange, contentDescription = null, modifier = Modifier.size(48.dp), tint = Color.Gray)
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(mainViewModel.t("zeit.select_mappe"), color = Color.Gray)
                    }
                }
            } else if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = NorrabexGreen)
                }
            } else {
                // This column scrolls vertically because the form, the team list and the entries
                // together can be taller than the screen.
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Zeit Formular
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            Text(mainViewModel.t("zeit.time_input"),
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold)

                            OutlinedTextField(
                                value = startZeit,
                                onValueChange = { startZeit = it },
                                label = { Text(mainViewModel.t("zeit.start")) },
                                placeholder = { Text("07:00") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            OutlinedTextField(
                                value = endeZeit,
                                onValueChange = { endeZeit = it },
                                label = { Text(mainViewModel.t("zeit.ende")) },
                                placeholder = { Text("16:30") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            // Any text is accepted here, including non-digits. The toIntOrNull
                            // fallback at save time handles bad input.
                            OutlinedTextField(
                                value = pauseMinuten,
                                onValueChange = { pauseMinuten = it },
                                label = { Text(mainViewModel.t("zeit.pause")) },
                                placeholder = { Text("30") },
                                modifier = Modifier.fillMaxWidth()
                            )

                            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                                Checkbox(checked = istFahrer, onCheckedChange = { istFahrer = it })
                                Text(mainViewModel.t("zeit.fahrer"), style = MaterialTheme.typography.bodyMedium)
                            }

                            OutlinedTextField(
                                value = bemerkung,
                                onValueChange = { bemerkung = it },
                                label = { Text(mainViewModel.t("zeit.bemerkung")) },
                                modifier = Modifier.fillMaxWidth(),
                                minLines = 2
                            )
                        }
                    }

                    // Team auswählen
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            // Shows the "all.empty" text instead of checkboxes when the employee
                            // list is empty.
                            if (mitarbeiter.isEmpty()) {
                                Text(mainViewModel.t("all.empty"), color = Color.Gray)
                            } else {
                                mitarbeiter.forEach { ma ->
                                    Row(verticalAlignment = Alignment.CenterVertically,
                                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                                        // Each toggle assigns a new set, built with plus or minus,
                                        // so the state change is seen and the save button and its
                                        // count recompose.
                                        Checkbox(
                                            checked = ma.id in selectedUserIds,
                                            onCheckedChange = {
                                                selectedUserIds = if (it) selectedUserIds + ma.id
                                                else selectedUserIds - ma.id
                                            }
                                        )
                                        Column {
                                            Text(ma.nameDe, style = MaterialTheme.typography.bodyMedium)
                                            // Only employees whose rolle is exactly "admin" get
                                            // the extra role label.
                                            if (ma.rolle == "admin") {
                                                Text(mainViewModel.t("admin.rolle_admin"),
                                                    style = MaterialTheme.typography.labelSmall,
                                                    color = NorrabexGreen)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Enabled only when at least one employee is chosen and no save is running.
                    // Nothing here checks that the start or end time is filled in.
                    Button(
                        onClick = {
                            isSaving = true
                            scope.launch {
                                // The selected ids go in as a list, and an empty remark is sent as
                                // null. On success the times, break ("30"), driver flag, remark
                                // and employee choice are reset, but the Mappe stays chosen so
                                // more entries can follow. On error only isSaving is reset, which
                                // keeps the inputs for a retry.
                                viewModel.saveForAll(
                                    mappe_id = selectedMappeId,
                                    user_ids = selectedUserIds.toList(),
                                    start_zeit = startZeit,
                                    ende_zeit = endeZeit,
                                    pause_minuten = pauseMinuten.toIntOrNull() ?: 30,
                                    ist_fahrer = istFahrer,
                                    bemerkung = bemerkung.takeIf { it.isNotEmpty() },
                                    onSuccess = {
                                        isSaving = false
                                        startZeit = ""; endeZeit = ""; pauseMinuten = "30"; istFahrer = false; bemerkung = ""
                                        selectedUserIds = emptySet()
                                    },
                                    onError = { isSaving = false }
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        enabled = selectedUserIds.isNotEmpty() && !isSaving,
                        colors = ButtonDefaults.buttonColors(containerColor = if (selectedUserIds.isEmpty()) Color.Gray else NorrabexGreen)
                    ) {
                        // The spinner replaces the label for the whole time isSaving is true.
                        if (isSaving) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                        } else {
                            // The count is added only when more than one employee is chosen. With
                            // 3 chosen it shows the save text followed by "(3)", and with 1 chosen
                            // just the save text.
                            Text(if (selectedUserIds.size > 1) "${mainViewModel.t("common.save")} (${selectedUserIds.size})" else mainViewModel.t("common.save"))
                        }
                    }

                    // Eintrage anzeigen
                    if (entries.isNotEmpty()) {
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(mainViewModel.t("zeit.existing_entries"), fontWeight = FontWeight.Bold)
                                // A Divider is drawn before every entry, including the first, so
                                // it also separates the header from the first row.
                                entries.forEach { entry ->
                                    Divider(modifier = Modifier.padding(vertical = 4.dp))
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            // Entries without a user name are labelled with the
                                            // "zeit.employees" text.
                                            Text(entry.userName ?: mainViewModel.t("zeit.employees"), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                                            Row {
                                                // Fixed widths for date and time keep the columns
                                                // lined up across rows.
                                                Text(entry.datum ?: "", style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(100.dp))
                                                // An entry with a null endeZeit is shown as "offen".
                                                Text("${entry.startZeit} - ${entry.endeZeit ?: "offen"}", style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(120.dp))
                                                // stunden is shown with one decimal using the
                                                // default locale, so 7.75 becomes "7.8 h", or "7,8
                                                // h" under a German locale. A null value shows "-".
                                                Text("${entry.stunden?.let { "%.1f h".format(it) } ?: "-"}", style = MaterialTheme.typography.bodySmall)
                                            }
                                        }
                                        // Only open entries, meaning those without an end time,
                                        // get a stop button. Such an entry is expected to carry a
                                        // id; a null one throws at the !! when tapped.
                                        if (entry.endeZeit == null) {
                                            // stopEntry is called directly in the click handler,
                                            // while saveForAll is launched in the coroutine scope.
                                            Button(onClick = { viewModel.stopEntry(entry.id!!) }, colors = ButtonDefaults.buttonColors(containerColor = Color.Red), modifier = Modifier.height(32.dp)) {
                                                Text(mainViewModel.t("zeit.stop"), style = MaterialTheme.typography.labelSmall)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Error and success messages sit at the end of the scrolling column, and both
                    // appear if both are non-null.
                    errorMessage?.let { Text(it, color = Color.Red, style = MaterialTheme.typography.bodySmall) }
                    successMessage?.let { Text(it, color = NorrabexGreen, style = MaterialTheme.typography.bodySmall) }
                    // This bottom spacer keeps the last message clear of the screen edge when
                    // scrolled to the end.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
