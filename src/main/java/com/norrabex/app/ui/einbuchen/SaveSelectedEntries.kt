package com.norrabex.app.ui.einbuchen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.norrabex.app.data.model.Zeiterfassung
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel

/**
 * Saves one entry per selected user, all sharing the same Mappe, times and pause.
 */
internal suspend fun saveSelectedEntries(
    zeitVm: ZeiterfassungViewModel,
    selectedUserIdsState: MutableState<Set<Int>>,
    selectedMappeIdState: MutableIntState,
    startZeitState: MutableState<String>,
    endeZeitState: MutableState<String>,
    pauseMinutenState: MutableState<String>,
    isSavingState: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    successMessageState: MutableState<String>,
    errorMessageState: MutableState<String>
) {
    var successCount = 0
    // Blank times are stored as null, and an unparsable pause as 0.
    selectedUserIds(selectedUserIdsState).forEach { userId ->
        val entry = Zeiterfassung(
            mappeId = selectedMappeId(selectedMappeIdState),
            userId = userId,
            startZeit = startZeit(startZeitState).takeIf { it.isNotEmpty() },
            endeZeit = endeZeit(endeZeitState).takeIf { it.isNotEmpty() },
            pauseMinuten = pauseMinuten(pauseMinutenState).toIntOrNull() ?: 0,
            bestaetigt = false,
            notiz = null
        )
        if (zeitVm.saveEntry(entry)) successCount++
    }
    setIsSaving(isSavingState, false)
    // Any success counts. For example, if 2 of 3 saves succeed, the message shows 2 and the whole
    // form is still reset.
    if (successCount > 0) {
        setSuccessMessage(successMessageState, "$successCount ${translate(mainViewModel, "einbuchen.time_saved")}")
        setSelectedUserIds(selectedUserIdsState, emptySet())
        setStartZeit(startZeitState, "")
        setEndeZeit(endeZeitState, "")
        setPauseMinuten(pauseMinutenState, "30")
    } else {
        // Also reached when nothing was selected.
        setErrorMessage(errorMessageState, "Fehler beim Speichern")
    }
}
