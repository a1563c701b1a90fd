package com.norrabex.app.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New entries start with id 0 (Room assigns one) and status "unsynced", the status that
 * PendingUploadDao.getPending lists, unless given otherwise.
 */
@Entity(tableName = "pending_uploads")
data class PendingUpload(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val mappeId: Int,
    val kategorie: String,
    val localPath: String,
    val fileName: String,
    val status: String = "unsynced",
    @ColumnInfo(name = "captured_at") val capturedAt: Long = System.currentTimeMillis(),
)
