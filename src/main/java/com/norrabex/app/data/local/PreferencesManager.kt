/*
 * Keeps the login token, the current user as JSON, the server host and the app language in one
 * Preferences DataStore, and exposes each as a Flow that emits again after every edit. Each save
 * function runs a single edit transaction. clearAuth removes the token and user together but keeps
 * the server and language. getBaseUrl rebuilds an https API address from the bare host that
 * saveServerUrl stores.
 */
package com.norrabex.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.norrabex.app.data.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Context.dataStore by preferencesDataStore(name = "norrabex_prefs")

@Singleton
class PreferencesManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        val TOKEN = stringPreferencesKey("jwt_token")
        val USER = stringPreferencesKey("current_user")
        val SERVER_URL = stringPreferencesKey("server_url")
        val LANGUAGE = stringPreferencesKey("app_language")
    }

    val tokenFlow: Flow<String?> = context.dataStore.data.map { it[TOKEN] }
    // A stored user string that Gson cannot parse becomes null instead of an error, so it reads
    // the same as being logged out.
    val userFlow: Flow<User?> = context.dataStore.data.map { prefs ->
        prefs[USER]?.let {
            try {
                Gson().fromJson(it, User::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
    val serverUrlFlow: Flow<String> = context.dataStore.data.map { it[SERVER_URL] ?: "" }
    val languageFlow: Flow<String> = context.dataStore.data.map { it[LANGUAGE] ?: "de" }

    suspend fun saveToken(token: String) {
        context.dataStore.edit { it[TOKEN] = token }
    }

    suspend fun saveUser(user: User) {
        context.dataStore.edit { it[USER] = Gson().toJson(user) }
    }

    suspend fun saveServerUrl(url: String) {
        // Normalize: remove protocol, a trailing slash, and /api suffix
        val cleanUrl = url.trim()
            .removeSuffix("/")
            .removeSuffix("/api")
            .removePrefix("https://")
            .removePrefix("http://")
        context.dataStore.edit { it[SERVER_URL] = cleanUrl }
    }

    suspend fun saveLanguage(lang: String) {
        context.dataStore.edit { it[LANGUAGE] = lang }
    }

    suspend fun clearAuth() {
        context.dataStore.edit {
            it.remove(TOKEN)
            it.remove(USER)
        }
    }

    fun getBaseUrl(): Flow<String> = context.dataStore.data.map { prefs ->
        val serverUrl = prefs[SERVER_URL] ?: ""
        if (serverUrl.isNotEmpty()) {
            "https://$serverUrl/api/"
        } else {
            ""
        }
    }
}
