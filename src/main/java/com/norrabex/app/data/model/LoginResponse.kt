/*
 * Carries a success flag with token, user and error, each null when not supplied.
 */
package com.norrabex.app.data.model

data class LoginResponse(
    val success: Boolean,
    val token: String? = null,
    val user: User? = null,
    val error: String? = null,
)
