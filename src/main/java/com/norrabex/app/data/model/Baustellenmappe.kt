/*
 * Holds one Baustellenmappe record as Gson reads and writes it in JSON. Each @SerializedName maps
 * a snake_case key to its camelCase property, while unannotated properties such as datum,
 * temperatur, status and fotos use their own names as keys. Worker IDs come as two Int lists, and
 * Fremdschaden and MappeFoto objects are nested as lists.
 */
package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A new record
 * starts with status "entwurf" and empty lists, and the val properties can be set only at
 * construction.
 */
data class Baustellenmappe(
    val id: Int? = null,
    @SerializedName("baustelle_id")         var baustelleId: Int = 0,
    var datum: String = "",
    @SerializedName("fahrzeug_id")          var fahrzeugId: Int? = null,
    @SerializedName("fahrer_id")            var fahrerId: Int? = null,
    @SerializedName("abdichtungssystem_id") var abdichtungssystemId: Int? = null,
    var temperatur: Double? = null,          // Temperatur als Zahl
    var geschwindigkeit: String? = null,
    @SerializedName("pruefer_name")          var prueferName: String? = null,
    @SerializedName("kontrollierter_bereich")var kontrollierterBereich: String? = null,
    @SerializedName("ausgefuellt_von_id")   val ausgefuelltVonId: Int? = null,
    @SerializedName("unterschrift_data")    val unterschriftData: String? = null,
    var status: String? = "entwurf",
    @SerializedName("erstellt_am")          val erstelltAm: String? = null,
    @SerializedName("aktualisiert_am")      val aktualisiertAm: String? = null,

    @SerializedName("mitarbeiter_anwesend") var mitarbeiterAnwesend: List<Int>? = emptyList(),
    @SerializedName("mitarbeiter_schweisst") var mitarbeiterSchweisst: List<Int>? = emptyList(),

    var fremdschaeden: List<Fremdschaden>? = emptyList(),
    var fotos: List<MappeFoto>? = emptyList(),

    @SerializedName("baustelle_name")       val baustelleName: String? = null,
    @SerializedName("fahrzeug_kennzeichen") val fahrzeugKennzeichen: String? = null,
    @SerializedName("abdichtung_de")        val abdichtungDe: String? = null,
    @SerializedName("ausgefuellt_von_name") val ausgefuelltVonName: String? = null
)
