/*
 * Editable Gson model with username, rolle and two names from name_de and name_ro; aktiv defaults
 * to true.
 */
package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

data class AdminMitarbeiter(
    val id: Int,
    var username: String,
    var rolle: String,
    @SerializedName("name_de") var nameDe: String,
    @SerializedName("name_ro") var nameRo: String,
    var aktiv: Boolean = true
)
