/*
 * Room queries over pending_uploads that insert captured items, read the unsynced ones, observe
 * all rows, change a status and delete.
 */
package com.norrabex.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.norrabex.app.data.model.PendingUpload
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingUploadDao {

    @Insert
    suspend fun insert(upload: PendingUpload)

    /**
     * Sorts oldest capture first, so unsynced items come out in capture order.
     */
    @Query("SELECT * FROM pending_uploads WHERE status = 'unsynced' ORDER BY captured_at ASC")
    suspend fun getPending(): List<PendingUpload>

    /**
     * Sorts newest first; the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM pending_uploads ORDER BY captured_at DESC")
    fun getAll(): Flow<List<PendingUpload>>

    @Query("UPDATE pending_uploads SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String)

    @Delete
    suspend fun delete(upload: PendingUpload)
}
