/*
 * Builds the screen for booking work time onto a site folder that is still in draft. It takes the
 * folder and employee flows from MainViewModel and keeps the selected folder, chosen employees,
 * time inputs, saving flag and messages as remembered state. Those state holders are handed to
 * three card composables, which read and write them directly. The employee and time cards appear
 * only after a folder is picked, and messages show beneath the cards.
 */
package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.data.model.User
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EinbuchenScreen(mainViewModel: MainViewModel) {
    // Comes from Hilt and goes only to the time card, together with the composition-bound
    // coroutine scope below.
    val zeitVm: ZeiterfassungViewModel = hiltViewModel()
    val scope = rememberCoroutineScope()
    val mappen by mainViewModel.mappen.collectAsState()
    val mitarbeiter by mainViewModel.mitarbeiter.collectAsState()

    // Recomputed on every recomposition, so a folder whose status leaves "entwurf" drops out of
    // the picker on the next emission of the flow.
    val offeneMappen = mappen.filter { it.status == "entwurf" }

    // A value of 0 means no folder is chosen, and the gate further down shows the other cards only
    // for ids above zero.
    val selectedMappeId = remember { mutableIntStateOf(0) }
    val selectedUserIds = remember { mutableStateOf(setOf<Int>()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val successMessage = remember { mutableStateOf<String?>(null) }
    val expanded = remember { mutableStateOf(false) }

    // All three time fields are kept as raw text. Only the pause is prefilled, with "30".
    val startZeit = remember { mutableStateOf("") }
    val endeZeit = remember { mutableStateOf("") }
    val pauseMinuten = remember { mutableStateOf("30") }
    val isSaving = remember { mutableStateOf(false) }

    // This is null when the stored id no longer matches an open folder. The id itself is left as
    // it is, so the gate below still passes in that case.
    val selectedMappe = offeneMappen.find { it.id == selectedMappeId.intValue }

    Scaffold(
        topBar = { TopAppBar(title = { EinbuchenScreenTitle(mainViewModel) }) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The card receives the MutableState holders rather than plain values, so the picker
            // inside can change the selected id, the employee set, the expanded flag and the
            // success message.
            Card(modifier = Modifier.fillMaxWidth()) {
                EinbuchenScreenMappeCard(
                    model = mainViewModel,
                    expanded = expanded,
                    selectedMappe = selectedMappe,
                    offeneMappen = offeneMappen,
                    selectedMappeId = selectedMappeId,
                    selectedUserIds = selectedUserIds,
                    successMessage = successMessage
                )
            }

            // The check uses the stored id, not selectedMappe, so these cards show whenever any
            // positive id is held.
            if (selectedMappeId.intValue > 0) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    EinbuchenScreenMitarbeiterCard(
                        mitarbeiter = mitarbeiter,
                        model = mainViewModel,
                        selectedUserIds = selectedUserIds
                    )
                }

                Card(modifier = Modifier.fillMaxWidth()) {
                    EinbuchenScreenZeitCard(
                        scope = scope,
                        zeitVm = zeitVm,
                        model = mainViewModel,
                        startZeit = startZeit,
                        endeZeit = endeZeit,
                        pauseMinuten = pauseMinuten,
                        selectedUserIds = selectedUserIds,
                        isSaving = isSaving,
                        errorMessage = errorMessage,
                        successMessage = successMessage,
                        selectedMappeId = selectedMappeId
                    )
                }
            }

            // Error and success are separate holders. Nothing here clears one when the other is
            // set, so both lines can appear together.
            errorMessage.value?.let {
                Text(it, color = Color.Red, style = MaterialTheme.typography.bodySmall)
            }
            successMessage.value?.let {
                Text(it, color = NorrabexGreen, style = MaterialTheme.typography.bodySmall)
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun EinbuchenScreenTitle(mainViewModel: MainViewModel) {
    // The title text is looked up through translate with the key "einbuchen.title" and the view
    // model.
    Text(translate(mainViewModel, "einbuchen.title"))
}

@Composable
fun EinbuchenScreenMappeCard(
    model: MainViewModel,
    expanded: MutableState<Boolean>,
    selectedMappe: Baustellenmappe?,
    offeneMappen: List<Baustellenmappe>,
    selectedMappeId: MutableIntState,
    selectedUserIds: MutableState<Set<Int>>,
    successMessage: MutableState<String?>
) {
    // This only wraps the shared content in a Column and passes every state holder through
    // unchanged.
    Column { EinbuchenCardContent(model, expanded, selectedMappe, offeneMappen, selectedMappeId, selectedUserIds, successMessage) }
}

@Composable
fun EinbuchenScreenMitarbeiterCard(
    mitarbeiter: List<User>,
    model: MainViewModel,
    selectedUserIds: MutableState<Set<Int>>
) {
    // rememberUpdatedState gives the content one stable State whose value follows the latest list.
    // Code that captured it earlier therefore still reads the current employees.
    val mitarbeiterState = rememberUpdatedState(mitarbeiter)
    Column { EinbuchenMitarbeiterCardContent(mitarbeiterState, model, selectedUserIds) }
}

@Composable
fun EinbuchenScreenZeitCard(
    scope: CoroutineScope,
    zeitVm: ZeiterfassungViewModel,
    model: MainViewModel,
    startZeit: MutableState<String>,
    endeZeit: MutableState<String>,
    pauseMinuten: MutableState<String>,
    selectedUserIds: MutableState<Set<Int>>,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    successMessage: MutableState<String?>,
    selectedMappeId: MutableIntState
) {
    // The returned value is invoked below with the Column's scope as its receiver. It must
    // therefore be a function that takes ColumnScope. It receives every state holder that the save
    // step may read or update.
    val content = EinbuchenZeitCardContent(
        scope, zeitVm, model, startZeit, endeZeit, pauseMinuten, selectedUserIds, isSaving, errorMessage, successMessage, selectedMappeId
    )
    // Invoking the content here places its children in this Column.
    Column { content.invoke(this) }
}
