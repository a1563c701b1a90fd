/*
 * Holds the editable state of one Baustellenmappe form and syncs it with the server through
 * ApiService. The screen calls initMappe first, then edits through the update, toggle and
 * Fremdschaden helpers, each of which replaces the whole value in _mappe with a new copy.
 * saveDraft creates the record while it has no id and updates it afterwards, and finalize sends a
 * signature for a record that already has an id. Photo upload and delete also rely on that id and
 * refresh the record through loadDetails, while loading, saving, messages and per-category upload
 * progress are exposed as read-only StateFlows.
 */
package com.norrabex.app.ui.mappen

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.data.model.Fremdschaden
import com.norrabex.app.data.model.MappeFoto
import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.localization.LocalizationManager
import com.norrabex.app.ui.photos.UploadProgress
import com.norrabex.app.util.ImageCompressor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class MappeFormViewModel @Inject constructor(
    private val apiService: ApiService,
    val localization: LocalizationManager
) : ViewModel() {

    private val _mappe = MutableStateFlow(Baustellenmappe())
    val mappe: StateFlow<Baustellenmappe> = _mappe.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * Maps each kategorie to its uploads still in flight. An entry is added before the coroutine
     * starts and removed in its finally block, so failed uploads also disappear.
     */
    private val _activeUploads = MutableStateFlow<Map<String, List<UploadProgress>>>(emptyMap())
    val activeUploads: StateFlow<Map<String, List<UploadProgress>>> = _activeUploads.asStateFlow()

    /**
     * Decides whether saveDraft calls createMappe or updateMappe. It turns false once a create
     * returns a record.
     */
    var isNewMappe = true
        private set

    /**
     * Becomes true only after a successful create or update, and initMappe clears it again.
     */
    var draftSaved = false
        private set

    fun t(key: String): String = localization.t(key)

    fun initMappe(mappe: Baustellenmappe?) {
        // Each opening of the form starts unsaved and without the last opening's messages.
        draftSaved = false
        _errorMessage.value = null
        _successMessage.value = null
        if (mappe != null) {
            _mappe.value = mappe
            // A passed record without an id counts as new, so the next save creates it. A record
            // with an id is reloaded, and the server copy replaces the passed values when the
            // response arrives.
            isNewMappe = mappe.id == null
            if (!isNewMappe) loadDetails()
        } else {
            _mappe.value = Baustellenmappe()
            isNewMappe = true
        }
    }

    fun loadDetails() {
        // Without an id there is nothing to fetch, so isLoading never turns true.
        val id = _mappe.value.id ?: return
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = apiService.getMappe(id)
                // An unsuccessful response keeps the current record and sets no error message.
                if (response.success && response.data != null) {
                    _mappe.value = response.data
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun updateMappe(update: (Baustellenmappe) -> Baustellenmappe) {
        // The lambda gets the current record and must return the replacement. Returning an equal
        // record causes no new emission, because StateFlow skips equal values.
        _mappe.value = update(_mappe.value)
    }

    fun fotosForKategorie(kategorie: String): List<MappeFoto> =
        _mappe.value.fotos?.filter { it.kategorie == kategorie } ?: emptyList()

    fun uploadsForKategorie(kategorie: String): List<UploadProgress> =
        _activeUploads.value[kategorie] ?: emptyList()

    // Menschen helpers
    fun toggleMitarbeiterAnwesend(id: Int) {
        // Works on a mutable copy so the stored list is never changed in place. The copy call then
        // hands the flow a new value.
        val list = _mappe.value.mitarbeiterAnwesend?.toMutableList() ?: mutableListOf()
        if (list.contains(id)) {
            list.remove(id)
            // Marking someone absent also drops their welder flag. For example, with Anwesend [3,
            // 5] and Schweisst [5], toggling 5 leaves Anwesend [3] and Schweisst [].
            val sw = _mappe.value.mitarbeiterSchweisst?.toMutableList() ?: mutableListOf()
            sw.remove(id)
            _mappe.value = _mappe.value.copy(
                mitarbeiterAnwesend = list,
                mitarbeiterSchweisst = sw
            )
        } else {
            list.add(id)
            _mappe.value = _mappe.value.copy(mitarbeiterAnwesend = list)
        }
    }

    fun isAnwesend(id: Int): Boolean =
        _mappe.value.mitarbeiterAnwesend?.contains(id) == true

    fun toggleMitarbeiterSchweisst(id: Int) {
        val list = _mappe.value.mitarbeiterSchweisst?.toMutableList() ?: mutableListOf()
        // Adds the id if it is missing and removes it if present. Presence is not checked here.
        if (list.contains(id)) list.remove(id) else list.add(id)
        _mappe.value = _mappe.value.copy(mitarbeiterSchweisst = list)
    }

    fun isSchweisser(id: Int): Boolean =
        _mappe.value.mitarbeiterSchweisst?.contains(id) == true

    // Fremdschaden helpers
    fun addFremdschaden() {
        val list = _mappe.value.fremdschaeden?.toMutableList() ?: mutableListOf()
        list.add(Fremdschaden())
        _mappe.value = _mappe.value.copy(fremdschaeden = list)
    }

    fun removeFremdschaden(index: Int) {
        // A null list or an out-of-range index leaves the record unchanged.
        val list = _mappe.value.fremdschaeden?.toMutableList() ?: return
        if (index in list.indices) {
            list.removeAt(index)
            _mappe.value = _mappe.value.copy(fremdschaeden = list)
        }
    }

    fun updateFremdschaden(index: Int, update: (Fremdschaden) -> Fremdschaden) {
        val list = _mappe.value.fremdschaeden?.toMutableList() ?: return
        if (index in list.indices) {
            // The lambda receives the entry at that index, and its result takes the same position.
            list[index] = update(list[index])
            _mappe.value = _mappe.value.copy(fremdschaeden = list)
        }
    }

    fun saveDraft() {
        _isSaving.value = true
        _errorMessage.value = null
        _successMessage.value = null
        viewModelScope.launch {
            try {
                if (isNewMappe) {
                    val response = apiService.createMappe(_mappe.value)
                    if (response.isSuccessful && response.body()?.data != null) {
                        // The returned record carries the server id, so later saves go through
                        // updateMappe and uploads become possible.
                        _mappe.value = response.body()!!.data!!
                        isNewMappe = false
                        draftSaved = true
                        _successMessage.value = localization.t("common.success")
                    } else {
                        _errorMessage.value = "Save failed"
                    }
                } else {
                    val response = apiService.updateMappe(_mappe.value)
                    if (response.isSuccessful) {
                        draftSaved = true
                        _successMessage.value = localization.t("common.success")
                        // Reloads the server's version after an update. isSaving clears in
                        // finally, possibly before this reload finishes, which shows through
                        // isLoading instead.
                        loadDetails()
                    } else {
                        _errorMessage.value = "Update failed"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                _isSaving.value = false
            }
        }
    }

    fun finalize(signatureData: ByteArray, onSuccess: () -> Unit) {
        _isSaving.value = true
        _errorMessage.value = null
        viewModelScope.launch {
            try {
                // Throwing here sends control to the catch block, so the message appears as the
                // error.
                val id = _mappe.value.id ?: throw Exception("Save draft first")
                // NO_WRAP keeps the Base64 text on one line so it can follow the data URL prefix
                // directly.
                val sigBase64 = Base64.encodeToString(signatureData, Base64.NO_WRAP)
                val body = mapOf(
                    "mappe_id" to id,
                    "signature" to "data:image/png;base64," + sigBase64
                )
                val response = apiService.abschliessenMappe(body)
                if (response.success) {
                    // Only the local copy gets the new status; no reload follows, and the caller's
                    // onSuccess runs next.
                    _mappe.value = _mappe.value.copy(status = "abgeschlossen")
                    onSuccess()
                } else {
                    // Prefers the server's message, then its error text, then a fixed fallback.
                    _errorMessage.value = response.message ?: response.error ?: "Finalize failed"
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                _isSaving.value = false
            }
        }
    }

    fun uploadFoto(kategorie: String, imageData: ByteArray, fileName: String) {
        // Uploads to a record with no id are ignored silently, and no progress row is created.
        val id = _mappe.value.id ?: return
        // The random id lets finally remove only this upload's row when several run in the same
        // category.
        val uploadId = "upload_" + UUID.randomUUID()
        val uploads = _activeUploads.value.toMutableMap()
        uploads[kategorie] = (uploads[kategorie] ?: emptyList()) + UploadProgress(uploadId, 0f)
        _activeUploads.value = uploads

        viewModelScope.launch {
            try {
                // The image is compressed before sending, and the body is labeled image/jpeg.
                val compressed = ImageCompressor.compress(imageData)
                val recordIdBody = id.toString().toRequestBody("text/plain".toMediaType())
                val kategorieBody = kategorie.toRequestBody("text/plain".toMediaType())
                val requestFile = compressed.toRequestBody("image/jpeg".toMediaType())
                val fotoPart = MultipartBody.Part.createFormData("foto", fileName, requestFile)

                val response = apiService.uploadFoto(recordIdBody, kategorieBody, fotoPart)
                if (response.isSuccessful && response.body()?.data != null) {
                    // A successful upload triggers a reload so the new photo shows up in fotos. A
                    // failed response changes nothing and shows no error.
                    loadDetails()
                }
            } catch (e: Exception) {
                _errorMessage.value = e.message
            } finally {
                val remaining = _activeUploads.value.toMutableMap()
                // This runs after success and failure alike. The category key can stay behind with
                // an empty list, which uploadsForKategorie treats the same as no entry.
                remaining[kategorie] = (remaining[kategorie] ?: emptyList())
                    .filter { it.id != uploadId }
                _activeUploads.value = remaining
            }
        }
    }

    fun deleteFoto(id: Int) {
        viewModelScope.launch {
            try {
                // The response is not inspected, so the reload follows whenever the call returns
                // without throwing.
                apiService.deleteFoto(mapOf("foto_id" to id))
                loadDetails()
            } catch (e: Exception) {
                _errorMessage.value = e.message
            }
        }
    }
}
