/*
 * Keeps the UI language as Compose state, read once from saved preferences at construction and
 * written back on every change, while t() resolves texts from AppStrings.
 */
package com.norrabex.app.localization

import androidx.compose.runtime.mutableStateOf
import com.norrabex.app.data.local.PreferencesManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Texts of AppStrings in the saved language. The language is Compose state, so every screen that
 * called t() recomposes when it changes.
 */
class LocalizationManager @Inject constructor(private val prefs: PreferencesManager) {

    private val current = mutableStateOf(runBlocking { prefs.languageFlow.first() })
    val language: String get() = current.value

    // The current language, else German, else the key itself.
    fun t(key: String): String {
        val texts = AppStrings.strings[key] ?: return key
        return texts[language] ?: texts["de"] ?: key
    }

    fun setLanguage(code: String) {
        current.value = code
        // Blocks the calling thread until the code is stored, after the state change above has
        // already triggered recomposition.
        runBlocking { prefs.saveLanguage(code) }
    }
}
