package com.norrabex.app.data.model

/** Generischer Wrapper für Endpoints, die eine Liste in "data" liefern. */
data class ApiListResponse<T>(
    val success: Boolean,
    val data: List<T>?,
    val message: String? = null
)
