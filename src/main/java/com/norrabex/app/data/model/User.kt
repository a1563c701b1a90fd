package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

// ── Auth ──────────────────────────────────────────────────────────────────────

data class User(
    val id: Int,
    val username: String,
    val rolle: String,
    @SerializedName("name_de") val nameDe: String,
    @SerializedName("name_ro") val nameRo: String,
)
