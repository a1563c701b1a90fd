package com.norrabex.app.data.model

/**
 * Generic API response wrapper matching backend response format.
 * @param success whether the request was successful
 * @param data the actual response data
 * @param message optional message
 */
data class ApiResponse<T>(
    val success: Boolean,
    val data: T?,
    val message: String? = null
)
