package com.norrabex.app.data.model

/** Vollständiges Fahrzeug inkl. aktiv-Flag für die Admin-Ansicht. */
data class AdminFahrzeug(
    val id: Int,
    var kennzeichen: String,
    var bezeichnung: String? = null,
    var aktiv: Boolean = true
)
