/*
 * Records a finger-drawn signature and reports it as PNG bytes. Finished strokes live in strokes
 * and the stroke under the finger lives in current. A drag start begins current, each drag event
 * extends it, and the drag end moves it into strokes and only then renders everything through
 * toPng for onChange. The on-screen Canvas draws strokes and current together, so the line shows
 * while the finger moves. The clear button empties both and reports null, which lets the caller
 * tell no signature apart from a drawn one.
 */
package com.norrabex.app.ui.signature

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import java.io.ByteArrayOutputStream

/**
 * A field the finger signs in. After each stroke the whole drawing goes to onChange as PNG bytes;
 * the clear button empties it and hands null.
 */
@Composable
fun SignatureCanvas(
    modifier: Modifier = Modifier,
    placeholderText: String,
    clearText: String,
    onChange: (ByteArray?) -> Unit
) {
    // A snapshot-state list, so adding or clearing a stroke redraws the Canvas and updates the
    // placeholder.
    val strokes = remember { mutableStateListOf<List<Offset>>() }
    // Each drag event assigns a new list instead of changing the old one, because the state only
    // notices an assignment.
    var current by remember { mutableStateOf<List<Offset>>(emptyList()) }
    // The measured box size is used as the PNG size, so the pointer coordinates map one to one
    // onto the bitmap.
    var size by remember { mutableStateOf(IntSize.Zero) }

    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .background(Color.White)
                .border(1.dp, Color.Gray)
                .onSizeChanged { size = it }
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = { current = listOf(it) },
                        onDrag = { change, _ -> current = current + change.position },
                        onDragEnd = {
                            strokes.add(current)
                            current = emptyList()
                            onChange(toPng(strokes, size))
                        }
                    )
                }
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                (strokes + listOf(current)).filter { it.size > 1 }.forEach { points ->
                    val path = Path().apply {
                        moveTo(points.first().x, points.first().y)
                        points.drop(1).forEach { lineTo(it.x, it.y) }
                    }
                    drawPath(path, Color.Black, style = Stroke(width = 4f))
                }
            }
            // The placeholder shows only while nothing at all has been drawn.
            if (strokes.isEmpty() && current.isEmpty()) {
                Text(placeholderText, modifier = Modifier.align(Alignment.Center), color = Color.Gray)
            }
        }
        TextButton(onClick = { strokes.clear(); current = emptyList(); onChange(null) }) { Text(clearText) }
    }
}

// Black strokes on white, at the field's size.
private fun toPng(strokes: List<List<Offset>>, size: IntSize): ByteArray {
    // coerceAtLeast(1) keeps createBitmap from getting a side of zero, which it rejects, if the
    // box has not been measured yet.
    val bitmap = Bitmap.createBitmap(size.width.coerceAtLeast(1), size.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    // Filled with white first, because a new ARGB bitmap is transparent.
    canvas.drawColor(android.graphics.Color.WHITE)
    val paint = Paint().apply {
        color = android.graphics.Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 4f
        isAntiAlias = true
    }
    // Only finished strokes are rendered; the stroke in progress has already been added by the
    // drag end that calls this.
    strokes.forEach { points ->
        val path = android.graphics.Path()
        points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
        canvas.drawPath(path, paint)
    }
    // PNG is lossless, so the quality value of 100 has no effect.
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
