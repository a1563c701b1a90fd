package com.norrabex.app.localization

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norrabex.app.data.local.PreferencesManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Texts of AppStrings in the saved language. The language is Compose state, so every screen that
 * called t() recomposes when it changes.
 */
class LocalizationManager @Inject constructor(private val prefs: PreferencesManager) {

    var language by mutableStateOf(runBlocking { prefs.languageFlow.first() })
        private set

    // The current language, else German, else the key itself.
    fun t(key: String): String {
        val texts = AppStrings.strings[key] ?: return key
        return texts[language] ?: texts["de"] ?: key
    }

    fun setLanguage(code: String) {
        language = code
        runBlocking { prefs.saveLanguage(code) }
    }
}
