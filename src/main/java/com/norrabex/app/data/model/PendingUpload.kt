package com.norrabex.app.data.model

/**
 * New entries start with id 0 and status "pending" unless given otherwise.
 */
data class PendingUpload(
    val id: Long = 0,
    val mappeId: Int,
    val kategorie: String,
    val localPath: String,
    val fileName: String,
    val status: String = "pending",
)
