/*
 * Redirects requests built against the fixed host placeholder.local to the server domain stored in
 * preferences, keeping everything after /api/. It blocks the calling thread for each matching
 * request while it reads that domain.
 */
package com.norrabex.app.data.remote

import com.norrabex.app.data.local.PreferencesManager

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class DynamicUrlInterceptor @Inject constructor(
    private val prefs: PreferencesManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req  = chain.request()
        val url  = req.url.toString()
        if (url.contains("placeholder.local")) {
            val domain = runBlocking { prefs.serverUrlFlow.first() }
            // If no domain is stored, the request goes out to its original URL.
            if (domain.isNotEmpty()) {
                val newUrl = url.replace(
                    "https://placeholder.local/api/",
                    "https://$domain/api/"
                )
                val parsed = newUrl.toHttpUrlOrNull()
                // If the stored domain yields an unparseable URL, such as one containing a space,
                // the original request is sent instead.
                if (parsed != null) {
                    return chain.proceed(
                        req.newBuilder().url(parsed).build()
                    )
                }
            }
        }
        return chain.proceed(req)
    }
}
