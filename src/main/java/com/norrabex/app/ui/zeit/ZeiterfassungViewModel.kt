/*
 * Keeps a list of time entries for one folder (Mappe) in state flows for the UI, along with
 * loading, error and success messages. The entries are loaded, saved, deleted and stopped through
 * ApiService. fetchEntries and deleteEntry launch their own coroutines in viewModelScope.
 * saveEntry suspends in the caller's coroutine, and saveForAll and stopEntry build on it,
 * reloading the list through fetchEntries after a save.
 */
package com.norrabex.app.ui.zeit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrabex.app.data.model.Zeiterfassung
import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.localization.LocalizationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ZeiterfassungViewModel @Inject constructor(
    private val apiService: ApiService,
    val localization: LocalizationManager
) : ViewModel() {
    /**
     * Replaced as a whole by fetchEntries and narrowed in place by deleteEntry.
     */
    private val _entries = MutableStateFlow<List<Zeiterfassung>>(emptyList())
    val entries: StateFlow<List<Zeiterfassung>> = _entries.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Keeps the last failure until the next fetchEntries call clears it; it can also be null when
     * an exception carries no message.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Set only by saveEntry and never reset here.
     */
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    fun fetchEntries(mappeId: Int) {
        // These are set before the launch, so observers see the loading state at once.
        _isLoading.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            try {
                val response = apiService.getZeiterfassung(mappeId)
                // A response with no data clears the list rather than keeping the old entries.
                _entries.value = response.data ?: emptyList()
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * This does not change isLoading or entries. It returns true only when response.success is
     * true.
     */
    suspend fun saveEntry(entry: Zeiterfassung): Boolean {
        try {
            val response = apiService.saveZeiterfassung(entry)
            if (response.success) {
                _successMessage.value = "Gespeichert"
                return true
            } else {
                // The server message is preferred, and error is the fallback.
                _errorMessage.value = response.message ?: response.error
                return false
            }
        } catch (e: Exception) {
            _errorMessage.value = e.message
            return false
        }
    }

    fun deleteEntry(mappeId: Int, userId: Int) {
        viewModelScope.launch {
            try {
                val response = apiService.deleteZeiterfassung(mapOf("mappe_id" to mappeId, "user_id" to userId))
                if (response.success) {
                    // The local list is filtered without a reload, removing every shown entry of
                    // that user.
                    _entries.value = _entries.value.filter { it.userId != userId }
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            }
        }
    }

    /**
     * One entry per user through saveEntry; when at least one was saved the list is reloaded and
     * onSuccess runs, else onError.
     */
    fun saveForAll(
        mappe_id: Int,
        user_ids: List<Int>,
        start_zeit: String,
        ende_zeit: String,
        pause_minuten: Int,
        ist_fahrer: Boolean,
        bemerkung: String?,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        viewModelScope.launch {
            // Saves run one after another. With 3 users and 1 failure, saved is 2, so onSuccess
            // runs while errorMessage still holds the failure.
            var saved = 0
            user_ids.forEach { userId ->
                val entry = Zeiterfassung(
                    mappeId = mappe_id, userId = userId, startZeit = start_zeit, endeZeit = ende_zeit,
                    pauseMinuten = pause_minuten, istFahrer = ist_fahrer, bemerkung = bemerkung
                )
                if (saveEntry(entry)) saved++
            }
            if (saved > 0) {
                // fetchEntries returns right after launching, so onSuccess runs before the reload
                // has finished.
                fetchEntries(mappe_id)
                onSuccess()
            } else {
                onError()
            }
        }
    }

    // Ends an open entry now (HH:mm) and reloads the list.
    fun stopEntry(id: Int) {
        // Only entries already loaded can be found; an unknown id does nothing.
        val entry = _entries.value.find { it.id == id } ?: return
        viewModelScope.launch {
            val now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))
            if (saveEntry(entry.copy(endeZeit = now))) fetchEntries(entry.mappeId)
        }
    }
}
