/*
 * Backs the settings screen by passing translation lookups and language changes through to
 * LocalizationManager, holding an online flag that callers push in, and turning the stored user
 * into a UserInfo. The user is read once from the preferences flow in init, so later emissions are
 * not picked up. Until that first value arrives, getUserInfo returns null.
 */
package com.norrabex.app.ui.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.data.model.User
import com.norrabex.app.localization.LocalizationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val prefs: PreferencesManager,
    val localization: LocalizationManager,
) : ViewModel() {

    private val _isOnline = MutableStateFlow(true)
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    private val _pendingUploadCount = MutableStateFlow(0)
    val pendingUploadCount: StateFlow<Int> = _pendingUploadCount.asStateFlow()

    // Compose state, so a screen that read getUserInfo() before the user was loaded shows it then.
    private var cachedUser: User? by mutableStateOf(null)

    init {
        viewModelScope.launch {
            // first() suspends until the preferences flow emits, then stops collecting. The
            // coroutine is cancelled along with the ViewModel.
            cachedUser = prefs.userFlow.first()
        }
    }

    fun t(key: String): String = localization.t(key)

    fun getUserInfo(): UserInfo? {
        val user = cachedUser ?: return null
        return UserInfo(
            name = user.nameDe,
            username = user.username,
            rolle = user.rolle,
        )
    }

    fun setLanguage(code: String) {
        localization.setLanguage(code)
    }

    /**
     * The flag starts as true, and only this setter changes it.
     */
    fun setOnlineStatus(online: Boolean) {
        _isOnline.value = online
    }
}
