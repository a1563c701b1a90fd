package com.norrabex.app.data.model

/** Vollständige Baustelle inkl. aktiv-Flag für die Admin-Ansicht. */
data class AdminBaustelle(
    val id: Int,
    var name: String,
    var adresse: String? = null,
    var sortierung: Int = 0,
    var aktiv: Boolean = true
)
