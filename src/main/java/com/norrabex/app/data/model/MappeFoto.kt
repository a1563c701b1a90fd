/*
 * Gson-mapped record in which the SerializedName annotations bind the JSON keys mappe_id and
 * original_name to camelCase properties; originalName and url may be null.
 */
package com.norrabex.app.data.model

import com.google.gson.annotations.SerializedName

data class MappeFoto(
    val id: Int,
    @SerializedName("mappe_id") val mappeId: Int,
    val kategorie: String,
    val dateiname: String,
    @SerializedName("original_name") val originalName: String? = null,
    val url: String? = null,
)
