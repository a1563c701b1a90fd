/*
 * Adds headers to each OkHttp request passing through it: Accept: application/json always, and
 * Authorization: Bearer with the stored token whenever that token is non-empty.
 */
package com.norrabex.app.data.remote

import com.norrabex.app.data.local.PreferencesManager

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(
    private val prefs: PreferencesManager
) : Interceptor {
    /**
     * Blocks the OkHttp thread while it reads the first token value from the preferences flow. A
     * null or empty token sends the request without Authorization.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking um den aktuellen Token zu lesen
        val token = runBlocking { prefs.tokenFlow.first() }
        val request = if (!token.isNullOrEmpty()) {
            chain.request().newBuilder()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .build()
        } else {
            chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .build()
        }
        return chain.proceed(request)
    }
}
