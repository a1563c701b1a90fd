/*
 * Room database with the PendingUpload table, reached through PendingUploadDao; schema version 1,
 * not exported.
 */
package com.norrabex.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.norrabex.app.data.model.PendingUpload

@Database(
    entities = [PendingUpload::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun pendingUploadDao(): PendingUploadDao
}
