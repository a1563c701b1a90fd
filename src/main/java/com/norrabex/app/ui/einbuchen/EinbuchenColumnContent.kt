/*
 * Builds two pieces of the booking screen: a team card where employees are ticked into a set of
 * user ids, and a time card whose fields and button pass that set, together with the start, end
 * and pause text, to saveSelectedEntries. Every piece of state is a MutableState owned by the
 * caller, so both cards and the save routine read and write the same selection, form text and
 * status flags. The button is the only path here that starts a save.
 */
package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.User
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the employee list with a header toggle; the selection is a set of user ids, so an id
 * appears at most once and the order of ticking does not matter.
 */
@Composable
internal fun ColumnScope.EinbuchenMitarbeiterCardContent(
    mitarbeiterState: State<List<User>>,
    mainViewModel: MainViewModel,
    selectedUserIdsState: MutableState<Set<Int>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = translate(mainViewModel, "einbuchen.select_team"),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold
            )
            // Decides by count alone: with 3 employees and 2 ticked the sizes differ, so all 3 ids
            // are selected, and a second tap sees 3 == 3 and clears the set. With no employees
            // both sizes are 0, so a tap just assigns an empty set again.
            TextButton(
                // Toggles between selecting every employee and selecting none
                onClick = { selectedUserIdsState.value = if (selectedUserIdsState.value.size == mitarbeiterState.value.size) emptySet() else mitarbeiterState.value.map { it.id }.toSet() },
                content = selectAllLabel(mainViewModel)
            )
        }
        // Each row builds a new set with plus or minus instead of mutating the old one; the new
        // set is unequal to the previous value, which is what changes the state and makes the rows
        // recompose.
        mitarbeiterState.value.forEach { user ->
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(
                        onClick = {
                            selectedUserIdsState.value = if (selectedUserIdsState.value.contains(user.id)) selectedUserIdsState.value.minus(user.id) else selectedUserIdsState.value.plus(user.id)
                        }
                    )
                    .padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onCheckedChange null the checkbox only shows the state, and taps are
                // handled solely by the clickable row around it.
                Checkbox(
                    checked = selectedUserIdsState.value.contains(user.id),
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(checkedColor = NorrabexGreen)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = user.nameDe)
            }
        }
    }
}

// Card content of the booking screen: start, end and pause fields plus the submit button.
internal class EinbuchenZeitCardContent(
    private val scope: CoroutineScope,
    private val zeitVm: ZeiterfassungViewModel,
    private val mainViewModel: MainViewModel,
    private val startZeit: MutableState<String>,
    private val endeZeit: MutableState<String>,
    private val pauseMinuten: MutableState<String>,
    private val selectedUserIds: MutableState<Set<Int>>,
    private val isSaving: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>,
    private val selectedMappeId: MutableIntState
) {
    // The card calls invoke with its ColumnScope.
    @Composable
    fun invoke(receiver: ColumnScope) {
        // The three input rows share a fixed 100 dp label width so the text fields line up; their
        // contents stay raw strings until saveSelectedEntries turns them into an entry.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(translate(mainViewModel, "einbuchen.time_entry"), fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.start"), modifier = Modifier.width(100.dp))
                // Nothing is validated here; the HH:MM placeholder is only a hint, and the typed
                // text is passed on unchanged, with an empty field later sent as null.
                OutlinedTextField(value = startZeit.value, onValueChange = { startZeit.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("HH:MM") }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.ende"), modifier = Modifier.width(100.dp))
                OutlinedTextField(value = endeZeit.value, onValueChange = { endeZeit.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("HH:MM") }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.pause"), modifier = Modifier.width(100.dp))
                // The number keyboard does not stop other characters from being entered; text that
                // does not parse as an integer is saved as 0 minutes.
                OutlinedTextField(value = pauseMinuten.value, onValueChange = { pauseMinuten.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("0") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            }
            // Raising isSaving and clearing both messages before launching disables the button on
            // the next recomposition, so further taps cannot start another save while
            // saveSelectedEntries runs; that function lowers the flag when it finishes.
            Button(
                onClick = {
                    isSaving.value = true
                    errorMessage.value = null
                    successMessage.value = null
                    scope.launch {
                        // Runs off the UI thread's click handler, so the flags set above are
                        // already visible when saveSelectedEntries starts; isSaving is handed over
                        // with the other states.
                        saveSelectedEntries(zeitVm, selectedUserIds, selectedMappeId, startZeit, endeZeit, pauseMinuten, isSaving, mainViewModel, successMessage, errorMessage)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = selectedUserIds.value.isNotEmpty() && !isSaving.value,
                colors = ButtonDefaults.buttonColors(containerColor = if (selectedUserIds.value.isEmpty()) Color.Gray else NorrabexGreen)
            ) { EinbuchenButtonContent(isSaving, mainViewModel) }
        }
    }
}
