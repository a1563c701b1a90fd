/*
 * Shows one photo category's stored photos, one progress bar per running upload, and camera and
 * gallery buttons for new photos. The camera path needs a fixed order: newPhotoUri creates a cache
 * file and its content URI, the URI is kept in cameraUri, and only then is the camera launched.
 * The result callback hands that same URI to onCamera once the camera reports success. Gallery
 * picks go to onLibrary as one list, and the caller owns the photo list, the uploads and deletion.
 */
package com.norrabex.app.ui.photos

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.norrabex.app.data.model.MappeFoto
import java.io.File

/**
 * The photos of one category with a delete button each (unless read-only), a progress row per
 * running upload, and the camera and gallery buttons.
 */
@Composable
fun PhotoUploadSection(
    kategorie: String,
    fotos: List<MappeFoto>,
    uploads: List<UploadProgress>,
    isReadOnly: Boolean,
    cameraText: String,
    libraryText: String,
    onCamera: (Uri) -> Unit,
    onLibrary: (List<Uri>) -> Unit,
    onDelete: (Int) -> Unit
) {
    val context = LocalContext.current
    // Kept in remembered state because the TakePicture result carries only a success flag and not
    // the URI, so the callback reads the target from here; it is null until the camera button has
    // been pressed.
    var cameraUri by remember { mutableStateOf<Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        cameraUri?.let { if (taken) onCamera(it) }
    }
    // An empty list, as when the picker is cancelled, calls nothing.
    val library = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) onLibrary(uris)
    }

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        fotos.forEach { foto ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Falls back to the stored file name when the photo has no original name.
                Text(foto.originalName ?: foto.dateiname, modifier = Modifier.weight(1f))
                if (!isReadOnly) {
                    // Hidden in read-only mode, like the camera and gallery row below, so a
                    // read-only section only lists photos and progress.
                    IconButton(onClick = { onDelete(foto.id) }) { Icon(Icons.Default.Delete, contentDescription = null) }
                }
            }
        }
        // Bars come only from the uploads list, so a finished upload vanishes once the caller
        // drops it.
        uploads.forEach { upload ->
            LinearProgressIndicator(progress = { upload.progress }, modifier = Modifier.fillMaxWidth())
        }
        if (!isReadOnly) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The URI is stored before launch so that the result callback finds it.
                OutlinedButton(onClick = {
                    val uri = newPhotoUri(context, kategorie)
                    cameraUri = uri
                    camera.launch(uri)
                }) { Text(cameraText) }
                OutlinedButton(onClick = { library.launch("image/*") }) { Text(libraryText) }
            }
        }
    }
}

// A file in the cache that the camera app writes through the manifest's FileProvider.
private fun newPhotoUri(context: Context, kategorie: String): Uri {
    val dir = File(context.cacheDir, "photos").apply { mkdirs() }
    // The file name is the category plus the current time in milliseconds, so a new shot gets its
    // own file.
    val file = File(dir, "${kategorie}_${System.currentTimeMillis()}.jpg")
    // The authority is the package name plus .fileprovider and must match the provider declared in
    // the manifest, or getUriForFile throws.
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
