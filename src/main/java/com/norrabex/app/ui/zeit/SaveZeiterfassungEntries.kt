/*
 * Saves the same time values as one entry per selected user, one saveEntry call after another, and
 * counts the successes. After the loop it clears the saving flag, and only if at least one entry
 * saved does it reload the list for the selected mappe id and empty the selection.
 */
package com.norrabex.app.ui.zeit

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.norrabex.app.data.model.Zeiterfassung

suspend fun saveZeiterfassungEntries(
    zeitVm: ZeiterfassungViewModel,
    selectedUserIds: MutableState<Set<Int>>,
    selectedMappeId: MutableIntState,
    startZeit: MutableState<String>,
    endeZeit: MutableState<String>,
    pauseMinuten: MutableState<String>,
    istFahrer: MutableState<Boolean>,
    bemerkung: MutableState<String>,
    isSaving: MutableState<Boolean>
) {
    var count = 0
    selectedUserIds.value.forEach { userId ->
        val success = zeitVm.saveEntry(Zeiterfassung(
            mappeId = selectedMappeId.intValue,
            userId = userId,
            startZeit = startZeit.value.ifEmpty { null },
            endeZeit = endeZeit.value.ifEmpty { null },
            pauseMinuten = pauseMinuten.value.toIntOrNull() ?: 0,
            istFahrer = istFahrer.value,
            bemerkung = bemerkung.value.ifEmpty { null }
        ))
        if (success) count++
    }
    isSaving.value = false
    if (count > 0) {
        zeitVm.fetchEntries(selectedMappeId.intValue)
        selectedUserIds.value = emptySet()
    }
}
