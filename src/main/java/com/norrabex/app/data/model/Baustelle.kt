package com.norrabex.app.data.model

/**
 * Construction site response model.
 * @param id construction site ID
 * @param name display name of the construction site
 * @param adresse optional address of the construction site
 */
data class Baustelle(
    val id: Int,
    val name: String,
    val adresse: String? = null
)
