/*
 * Pairs a String id with its Float progress value.
 */
package com.norrabex.app.ui.photos

data class UploadProgress(
    val id: String,
    val progress: Float,
)
