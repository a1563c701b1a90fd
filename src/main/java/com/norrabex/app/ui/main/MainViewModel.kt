/*
 * Loads master data and Baustellenmappe lists from ApiService into read-only state flows for the
 * UI, and reads the stored user once when created. loadStammdaten fills four lists from one
 * response and skips any later call once it has succeeded. fetchMappen refreshes the
 * Baustellenmappe list behind a loading flag. createMappe posts a new entry and triggers that
 * refresh when it succeeds. Failures from all three calls land in the shared errorMessage flow.
 */
package com.norrabex.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.data.model.Abdichtungssystem
import com.norrabex.app.data.model.Baustelle
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.data.model.Fahrzeug
import com.norrabex.app.data.model.User
import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.localization.LocalizationManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val apiService: ApiService,
    private val prefs: PreferencesManager,
    val localization: LocalizationManager
) : ViewModel() {

    private val _baustellen = MutableStateFlow<List<Baustelle>>(emptyList())
    val baustellen: StateFlow<List<Baustelle>> = _baustellen.asStateFlow()

    private val _mitarbeiter = MutableStateFlow<List<User>>(emptyList())
    val mitarbeiter: StateFlow<List<User>> = _mitarbeiter.asStateFlow()

    private val _fahrzeuge = MutableStateFlow<List<Fahrzeug>>(emptyList())
    val fahrzeuge: StateFlow<List<Fahrzeug>> = _fahrzeuge.asStateFlow()

    private val _abdichtungssysteme = MutableStateFlow<List<Abdichtungssystem>>(emptyList())
    val abdichtungssysteme: StateFlow<List<Abdichtungssystem>> = _abdichtungssysteme.asStateFlow()

    private val _mappen = MutableStateFlow<List<Baustellenmappe>>(emptyList())
    val mappen: StateFlow<List<Baustellenmappe>> = _mappen.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    /**
     * Only the first value of userFlow is taken, so later changes to the stored user never reach
     * currentUser.
     */
    init {
        viewModelScope.launch {
            _currentUser.value = prefs.userFlow.first()
        }
    }

    /**
     * Recomputed on each read, so it is false while the user is still null, including before
     * init's coroutine has finished.
     */
    val isAdmin: Boolean
        get() = _currentUser.value?.rolle == "admin"

    fun t(key: String) = localization.t(key)

    /**
     * Set only after a successful load, so a failed call leaves it false and the next
     * loadStammdaten call tries again.
     */
    private val _stammdatenLoaded = MutableStateFlow(false)

    fun loadStammdaten() {
        if (_stammdatenLoaded.value) return // bereits geladen
        viewModelScope.launch {
            try {
                val s = apiService.getStammdaten()
                _baustellen.value = s.baustellen
                _mitarbeiter.value = s.mitarbeiter
                _fahrzeuge.value = s.fahrzeuge
                _abdichtungssysteme.value = s.abdichtungssysteme
                _stammdatenLoaded.value = true
            } catch (e: Exception) { _errorMessage.value = e.message }
        }
    }

    fun fetchMappen() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val resp = apiService.getMappen()
                // A null data field clears the list to empty rather than keeping the old entries.
                _mappen.value = resp.data ?: emptyList()
                // A successful fetch clears any earlier error, including one set by loadStammdaten
                // or createMappe.
                _errorMessage.value = null
            } catch (e: Exception) { _errorMessage.value = e.message }
            finally { _isLoading.value = false }
        }
    }

    /**
     * Runs in the caller's coroutine and returns the created Baustellenmappe from the response
     * body. It returns null when the response is unsuccessful, when the body or its data is null,
     * or when the call throws. Only the thrown case sets errorMessage.
     */
    suspend fun createMappe(mappe: Baustellenmappe): Baustellenmappe? {
        return try {
            val resp = apiService.createMappe(mappe)
            // fetchMappen launches its own coroutine, so the list refresh may finish after this
            // function has already returned.
            if (resp.isSuccessful) { fetchMappen(); resp.body()?.data }
            else null
        } catch (e: Exception) { _errorMessage.value = e.message; null }
    }
}
