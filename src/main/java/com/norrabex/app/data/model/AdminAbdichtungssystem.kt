package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

/** Vollständiges Abdichtungssystem inkl. aktiv-Flag für die Admin-Ansicht. */
data class AdminAbdichtungssystem(
    val id: Int,
    @SerializedName("name_de") var nameDe: String,
    @SerializedName("name_ro") var nameRo: String,
    var aktiv: Boolean = true
)
