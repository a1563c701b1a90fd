/*
 * Declares the app's Retrofit API for the backend's PHP endpoints: login and current user, master
 * data, site folders, photo upload and delete, time entries and admin actions. Every method is a
 * suspend function. Those that return Response<...> let the caller read the HTTP status and error
 * body. Those that return a parsed body directly make Retrofit throw on a non-2xx status.
 */
package com.norrabex.app.data.remote

import com.norrabex.app.data.model.ApiListResponse
import com.norrabex.app.data.model.ApiResponse
import com.norrabex.app.data.model.ApiSimpleResponse
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.data.model.LoginResponse
import com.norrabex.app.data.model.MappeFoto
import com.norrabex.app.data.model.StammdatenResponse
import com.norrabex.app.data.model.User
import com.norrabex.app.data.model.Zeiterfassung

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    // ══════════ AUTH ══════════
    @POST("auth_login.php")
    suspend fun login(@Body body: Map<String, String>): Response<LoginResponse>

    @GET("auth_me.php")
    suspend fun getMe(): ApiResponse<User>

    // ══════════ STAMMDATEN ══════════
    @GET("stammdaten.php")
    suspend fun getStammdaten(): StammdatenResponse

    // ══════════ BAUSTELLENMAPPEN ══════════
    @GET("mappen.php")
    suspend fun getMappen(): ApiListResponse<Baustellenmappe>

    /**
     * Uses the same endpoint as getMappen, and the id query parameter selects a single folder.
     */
    @GET("mappen.php")
    suspend fun getMappe(@Query("id") id: Int): ApiResponse<Baustellenmappe>

    /**
     * Create and update share mappen.php, so only POST versus PUT tells the server which one is
     * meant.
     */
    @POST("mappen.php")
    suspend fun createMappe(@Body mappe: Baustellenmappe): Response<ApiResponse<Baustellenmappe>>

    @PUT("mappen.php")
    suspend fun updateMappe(@Body mappe: Baustellenmappe): Response<ApiResponse<Baustellenmappe>>

    @POST("mappe_abschliessen.php")
    suspend fun abschliessenMappe(@Body body: Map<String, @JvmSuppressWildcards Any?>): ApiSimpleResponse

    // ══════════ FOTOS ══════════
    @Multipart
    @POST("foto_upload.php")
    suspend fun uploadFoto(
        @Part("mappe_id")  mappeId:  RequestBody,
        @Part("kategorie") kategorie: RequestBody,
        @Part              foto:    MultipartBody.Part
    ): Response<ApiResponse<MappeFoto>>

    @HTTP(method = "DELETE", path = "foto_upload.php", hasBody = true)
    suspend fun deleteFoto(@Body body: Map<String, @JvmSuppressWildcards Any?>): ApiSimpleResponse

    // ══════════ ZEITERFASSUNG ══════════
    @GET("zeiterfassung.php")
    suspend fun getZeiterfassung(@Query("mappe_id") mappeId: Int): ApiListResponse<Zeiterfassung>

    @POST("zeiterfassung.php")
    suspend fun saveZeiterfassung(@Body z: Zeiterfassung): ApiSimpleResponse

    /**
     * This map needs no wildcard suppression, because Int is final and Kotlin emits no wildcard
     * for it.
     */
    @HTTP(method = "DELETE", path = "zeiterfassung.php", hasBody = true)
    suspend fun deleteZeiterfassung(@Body body: Map<String, Int>): ApiSimpleResponse

    // ══════════ ADMIN ══════════
    @GET("admin.php")
    suspend fun adminList(@Query("entity") entity: String): Response<ResponseBody>

    /**
     * adminList returns the raw body so each entity can be parsed on its own terms, while
     * adminAction passes the entity and action in the query and the payload as JSON.
     */
    @POST("admin.php")
    suspend fun adminAction(@Query("entity") entity: String, @Query("action") action: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): ApiSimpleResponse
}
