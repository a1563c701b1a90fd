/*
 * Gson model with an id and two names read from name_de and name_ro.
 */
package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

data class Abdichtungssystem(
    val id: Int,
    @SerializedName("name_de") val nameDe: String,
    @SerializedName("name_ro") val nameRo: String
)
