/*
 * Decodes any image that BitmapFactory can read, shrinks it so that its longer side is at most
 * MAX_SIDE while keeping the aspect ratio, and encodes it as JPEG at QUALITY.
 */
package com.norrabex.app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

/** Photos go to the server as JPEG, their longer side at most MAX_SIDE pixels. */
object ImageCompressor {
    const val MAX_SIDE = 1920
    const val QUALITY = 80

    fun compress(bytes: ByteArray): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IllegalArgumentException("Unreadable image")
        // For example, 4000×2000 gives a scale of 0.48 and becomes 1920×960, while 300×200 gives a
        // scale above 1 and keeps its size; images are never enlarged.
        val scale = MAX_SIDE.toFloat() / max(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
        } else {
            bitmap
        }
        return ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }.toByteArray()
    }
}
