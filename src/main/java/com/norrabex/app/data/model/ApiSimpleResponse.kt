package com.norrabex.app.data.model

/**
 * Simple response for endpoints that don't return data.
 * @param success whether the request was successful
 * @param message optional status message
 * @param error optional error message
 */
data class ApiSimpleResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
