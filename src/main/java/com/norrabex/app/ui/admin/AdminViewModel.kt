/*
 * Holds four admin lists as state flows and changes them through the API. Each fetch method starts
 * a coroutine that reads one entity's list with adminList, decodes the "data" array with a Gson
 * set up with BoolIntAdapter, and replaces the matching flow. Each create, update, toggle or
 * delete suspends on adminAction. adminAction clears errorMessage, sends the action, and on
 * success calls that entity's fetch method to reload. errorMessage is the one error channel for
 * all of these calls, holding an exception message or the server's message or error text.
 */
package com.norrabex.app.ui.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.norrabex.app.data.model.AdminAbdichtungssystem
import com.norrabex.app.data.model.AdminBaustelle
import com.norrabex.app.data.model.AdminFahrzeug
import com.norrabex.app.data.model.AdminMitarbeiter
import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.data.remote.BoolIntAdapter
import com.norrabex.app.localization.LocalizationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdminViewModel @Inject constructor(
    private val apiService: ApiService,
    val localization: LocalizationManager
) : ViewModel() {

    /**
     * Forwards straight to the injected LocalizationManager so screens can look up texts through
     * this view model.
     */
    fun t(key: String) = localization.t(key)

    private val _baustellen = MutableStateFlow<List<AdminBaustelle>>(emptyList())
    val baustellen: StateFlow<List<AdminBaustelle>> = _baustellen.asStateFlow()

    private val _mitarbeiter = MutableStateFlow<List<AdminMitarbeiter>>(emptyList())
    val mitarbeiter: StateFlow<List<AdminMitarbeiter>> = _mitarbeiter.asStateFlow()

    private val _fahrzeuge = MutableStateFlow<List<AdminFahrzeug>>(emptyList())
    val fahrzeuge: StateFlow<List<AdminFahrzeug>> = _fahrzeuge.asStateFlow()

    private val _abdichtungssysteme = MutableStateFlow<List<AdminAbdichtungssystem>>(emptyList())
    val abdichtungssysteme: StateFlow<List<AdminAbdichtungssystem>> = _abdichtungssysteme.asStateFlow()

    /**
     * Written by both fetchEntity (exceptions only) and adminAction, but only adminAction resets
     * it to null, so an old fetch error stays until the next action starts.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * The adapter is registered for both the boxed and the primitive boolean type, so non-null
     * Boolean fields (primitive on the JVM) and nullable Boolean? fields are decoded the same way.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.java, BoolIntAdapter())
        .registerTypeAdapter(java.lang.Boolean.TYPE, BoolIntAdapter())
        .create()

    // Reads the "data" array of an API response; a missing array yields an empty list
    private inline fun <reified T> parseDataList(json: String): List<T> {
        // asJsonObject throws if the body is not a JSON object; that exception reaches the catch
        // in fetchEntity and ends up in errorMessage.
        val root = JsonParser.parseString(json).asJsonObject
        val dataArr = root.getAsJsonArray("data") ?: return emptyList()
        // The element type must be built at runtime from the reified T, e.g. T = AdminFahrzeug
        // gives List<AdminFahrzeug>, because a plain List class would leave Gson without the
        // element type.
        return gson.fromJson(dataArr, TypeToken.getParameterized(List::class.java, T::class.java).type)
    }

    /**
     * Not suspending: it returns at once, and the list flow changes later when the launched
     * coroutine finishes. onResult is crossinline because it is called inside the launch lambda.
     */
    private inline fun <reified T> fetchEntity(
        entity: String,
        crossinline onResult: (List<T>) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = apiService.adminList(entity)
                // A non-successful HTTP status is dropped silently, so the flow keeps its previous
                // list and errorMessage is not set.
                if (response.isSuccessful) {
                    // A missing body becomes "{}", which has no "data" array and so replaces the
                    // current list with an empty one.
                    val body = response.body()?.string() ?: "{}"
                    val list = parseDataList<T>(body)
                    onResult(list)
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            }
        }
    }

    fun fetchBaustellen() = fetchEntity<AdminBaustelle>("baustellen") { _baustellen.value = it }
    suspend fun createBaustelle(name: String?, adresse: String?): Boolean = adminAction("baustellen", "create", mapOf("name" to name, "adresse" to adresse)) { fetchBaustellen() }
    suspend fun updateBaustelle(id: Int, name: String?, adresse: String?, aktiv: Boolean): Boolean = adminAction("baustellen", "update", mapOf("id" to id, "name" to name, "adresse" to adresse, "aktiv" to aktiv)) { fetchBaustellen() }
    suspend fun toggleBaustelle(id: Int): Boolean = adminAction("baustellen", "toggle", mapOf("id" to id)) { fetchBaustellen() }
    suspend fun deleteBaustelle(id: Int): Boolean = adminAction("baustellen", "delete", mapOf("id" to id)) { fetchBaustellen() }

    fun fetchMitarbeiter() = fetchEntity<AdminMitarbeiter>("mitarbeiter") { _mitarbeiter.value = it }
    /**
     * On create, the password is always put into the map, even when it is null or empty; only
     * update leaves it out.
     */
    suspend fun createMitarbeiter(username: String?, password: String?, rolle: String?, nameDe: String?, nameRo: String?): Boolean = adminAction("mitarbeiter", "create", mapOf("username" to username, "password" to password, "rolle" to rolle, "name_de" to nameDe, "name_ro" to nameRo)) { fetchMitarbeiter() }
    suspend fun updateMitarbeiter(id: Int, username: String?, password: String?, rolle: String?, nameDe: String?, nameRo: String?, aktiv: Boolean): Boolean {
        val data = mutableMapOf<String, Any?>("id" to id, "username" to username, "rolle" to rolle, "name_de" to nameDe, "name_ro" to nameRo, "aktiv" to aktiv)
        // The password is only sent when a new one was entered
        if (!password.isNullOrEmpty()) data["password"] = password
        return adminAction("mitarbeiter", "update", data) { fetchMitarbeiter() }
    }
    suspend fun toggleMitarbeiter(id: Int): Boolean = adminAction("mitarbeiter", "toggle", mapOf("id" to id)) { fetchMitarbeiter() }
    suspend fun mitarbeiterDelete(item: AdminMitarbeiter): Boolean = adminAction("mitarbeiter", "delete", mapOf("id" to item.id)) { fetchMitarbeiter() }

    fun fetchFahrzeuge() = fetchEntity<AdminFahrzeug>("fahrzeuge") { _fahrzeuge.value = it }
    suspend fun createFahrzeug(kennzeichen: String?, bezeichnung: String?): Boolean = adminAction("fahrzeuge", "create", mapOf("kennzeichen" to kennzeichen, "bezeichnung" to bezeichnung)) { fetchFahrzeuge() }
    suspend fun updateFahrzeug(id: Int, kennzeichen: String?, bezeichnung: String?, aktiv: Boolean): Boolean = adminAction("fahrzeuge", "update", mapOf("id" to id, "kennzeichen" to kennzeichen, "bezeichnung" to bezeichnung, "aktiv" to aktiv)) { fetchFahrzeuge() }
    suspend fun toggleFahrzeug(id: Int): Boolean = adminAction("fahrzeuge", "toggle", mapOf("id" to id)) { fetchFahrzeuge() }

    fun fetchAbdichtungssysteme() = fetchEntity<AdminAbdichtungssystem>("abdichtungssysteme") { _abdichtungssysteme.value = it }
    suspend fun createAbdichtungssystem(nameDe: String?, nameRo: String?): Boolean = adminAction("abdichtungssysteme", "create", mapOf("name_de" to nameDe, "name_ro" to nameRo)) { fetchAbdichtungssysteme() }
    suspend fun updateAbdichtungssystem(id: Int, nameDe: String?, nameRo: String?, aktiv: Boolean): Boolean = adminAction("abdichtungssysteme", "update", mapOf("id" to id, "name_de" to nameDe, "name_ro" to nameRo, "aktiv" to aktiv)) { fetchAbdichtungssysteme() }
    suspend fun toggleAbdichtungssystem(id: Int): Boolean = adminAction("abdichtungssysteme", "toggle", mapOf("id" to id)) { fetchAbdichtungssysteme() }

    // Runs an admin action and reloads the affected list on success
    private suspend fun adminAction(
        entity: String,
        action: String,
        body: Map<String, Any?>,
        reload: () -> Unit
    ): Boolean {
        // Cleared before the request so an earlier error is not shown next to the result of this
        // action.
        _errorMessage.value = null
        return try {
            val resp = apiService.adminAction(entity, action, body)
            // reload only launches a fetch, so true is returned before the list is refreshed. On
            // failure the server's message is preferred over error, and when both are null,
            // errorMessage stays null even though false is returned.
            if (resp.success) { reload(); true } else { _errorMessage.value = resp.message ?: resp.error; false }
        } catch (e: Exception) { _errorMessage.value = e.message; false }
    }
}
