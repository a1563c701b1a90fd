package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

// ════════════════════════════════════════════════════
// ZEITERFASSUNG
// ════════════════════════════════════════════════════
data class Zeiterfassung(
    val id:            Int?    = null,
    @SerializedName("mappe_id") val mappeId: Int,
    @SerializedName("user_id")  val userId:  Int,
    @SerializedName("start_zeit")    var startZeit:    String? = null,
    @SerializedName("ende_zeit")     var endeZeit:     String? = null,
    @SerializedName("pause_minuten") var pauseMinuten: Int = 0,
    @SerializedName("ist_fahrer")    var istFahrer: Boolean = false,
    var bemerkung:     String? = null,
    @SerializedName("user_name") val userName: String? = null,
    // Computed by the server: the entry's day and its hours less the pause.
    val datum: String? = null,
    val stunden: Double? = null
)
