package com.norrabex.app.data.model

// ── Stammdaten ────────────────────────────────────────────────────────────────

data class StammdatenResponse(
    val baustellen: List<Baustelle>,
    val mitarbeiter: List<User>,
    val fahrzeuge: List<Fahrzeug>,
    val abdichtungssysteme: List<Abdichtungssystem>,
)
