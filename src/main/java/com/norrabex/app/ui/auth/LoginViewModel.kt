/*
 * Holds the login screen's state in flows and signs in against the API. On creation, it reads the
 * stored token and server URL once to set the logged-in flag and the URL field. login checks the
 * URL and saves it, then posts the credentials. On a complete reply, it stores the token and user;
 * any other outcome fills errorMessage.
 */
package com.norrabex.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.data.remote.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val prefs: PreferencesManager,
    private val apiService: ApiService
) : ViewModel() {

    private val _isLoggedIn = MutableStateFlow(false)
    /**
     * Read-only outside, so only init, login and logout change it.
     */
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    val serverUrl    = MutableStateFlow("")
    val username     = MutableStateFlow("")
    val password     = MutableStateFlow("")
    val isLoading    = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            // first() takes the current value once, so later token changes do not update the flag.
            _isLoggedIn.value = !prefs.tokenFlow.first().isNullOrEmpty()
            serverUrl.value   = prefs.serverUrlFlow.first()
        }
    }

    fun login() {
        viewModelScope.launch {
            if (serverUrl.value.isBlank()) {
                errorMessage.value = "Bitte Server-URL eingeben"
                // Returns before isLoading is set, so no spinner shows for a blank URL.
                return@launch
            }
            isLoading.value   = true
            errorMessage.value = null

            try {
                // Server-URL speichern
                prefs.saveServerUrl(serverUrl.value)

                val response = apiService.login(
                    mapOf("username" to username.value, "password" to password.value)
                )

                if (response.isSuccessful) {
                    val body = response.body()
                    // All four checks must pass. For example, success true with a null token goes
                    // to the else branch.
                    if (body != null && body.success && body.token != null && body.user != null) {
                        prefs.saveToken(body.token)
                        prefs.saveUser(body.user)
                        _isLoggedIn.value = true
                    } else {
                        errorMessage.value = body?.error ?: "Ungültige Anmeldedaten"
                    }
                } else {
                    errorMessage.value = "Server-Fehler: ${response.code()}"
                }
            } catch (e: Exception) {
                // Any exception from the save or the request gives this one message.
                errorMessage.value = "Verbindung fehlgeschlagen. Bitte Server-URL prüfen."
            } finally {
                // Runs on every path, so loading always ends.
                isLoading.value = false
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            prefs.clearAuth()
            _isLoggedIn.value = false
        }
    }
}
