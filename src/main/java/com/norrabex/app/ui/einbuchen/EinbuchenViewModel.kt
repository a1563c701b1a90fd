/*
 * Holds a screen's error and success messages as read-only state flows for observers and passes
 * text lookups to the injected LocalizationManager.
 */
package com.norrabex.app.ui.einbuchen

import androidx.lifecycle.ViewModel

import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.localization.LocalizationManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class EinbuchenViewModel @Inject constructor(
    private val apiService: ApiService,
    val localization: LocalizationManager
) : ViewModel() {

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * Resolves a text key through localization, so screens can fetch translated text from this
     * view model.
     */
    fun t(key: String) = localization.t(key)

    /**
     * Clears both messages in one call, so no leftover error or success text stays visible.
     */
    fun reset() {
        _errorMessage.value = null
        _successMessage.value = null
    }
}
