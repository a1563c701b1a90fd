/*
 * Saves one time entry per selected employee, all with the same folder id, times and pause,
 * awaiting each saveEntry call in turn. It then lowers isSaving and either reports the success
 * count and resets the form, or shows a fixed error.
 */
package com.norrabex.app.ui.einbuchen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.norrabex.app.data.model.Zeiterfassung
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel

internal suspend fun saveSelectedEntries(
    zeitVm: ZeiterfassungViewModel,
    selectedUserIdsState: MutableState<Set<Int>>,
    selectedMappeIdState: MutableIntState,
    startZeitState: MutableState<String>,
    endeZeitState: MutableState<String>,
    pauseMinutenState: MutableState<String>,
    isSavingState: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    successMessageState: MutableState<String?>,
    errorMessageState: MutableState<String?>
) {
    var successCount = 0
    // Example: start "07:00", an empty end and pause "x" give "07:00", null and 0 for every user.
    selectedUserIdsState.value.forEach { userId ->
        val entry = Zeiterfassung(
            mappeId = selectedMappeIdState.intValue,
            userId = userId,
            startZeit = startZeitState.value.takeIf { it.isNotEmpty() },
            endeZeit = endeZeitState.value.takeIf { it.isNotEmpty() },
            pauseMinuten = pauseMinutenState.value.toIntOrNull() ?: 0,
            istFahrer = false,
            bemerkung = null
        )
        if (zeitVm.saveEntry(entry)) successCount++
    }
    isSavingState.value = false
    // One success is enough: with 3 users and 2 saved, the message starts with 2 and the whole
    // form resets.
    if (successCount > 0) {
        successMessageState.value = "$successCount ${translate(mainViewModel, "einbuchen.time_saved")}"
        selectedUserIdsState.value = emptySet()
        startZeitState.value = ""
        endeZeitState.value = ""
        pauseMinutenState.value = "30"
    } else {
        errorMessageState.value = "Fehler beim Speichern"
    }
}
