/*
 * Renders the Fremdschaden entries of the current Baustellenmappe, then an add button and, when
 * formVm.isNewMappe is false, a photo section for the "fremdschaden" category. Every row reads its
 * values from currentMappe and sends each edit, removal or addition back through formVm by list
 * index, so the screen changes only once the view model updates that state. isReadOnly disables
 * the fields, hides add and delete, and is passed on to PhotoUploadSection.
 */
package com.norrabex.app.ui.mappen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.ui.photos.PhotoUploadSection

@Composable
internal fun ColumnScope.FremdschadenSection(
    isReadOnly: Boolean,
    currentMappe: State<Baustellenmappe>,
    formVm: MappeFormViewModel,
    context: Context,
) {
    // A null fremdschaeden list renders no rows, but the add button below still appears when
    // editing is allowed.
    currentMappe.value.fremdschaeden?.forEachIndexed { index, fs ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Labels are 1-based: the entry at index 0 shows as #1.
            Text("#${index + 1}", color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            // The weighted spacer takes the leftover width and pushes the delete button to the
            // row's end.
            Spacer(Modifier.weight(1f))
            if (!isReadOnly) {
                // Removal is by position in the list, not by entry identity.
                IconButton(onClick = { formVm.removeFremdschaden(index) }) {
                    Icon(Icons.Default.Delete, null)
                }
            }
        }
        OutlinedTextField(
            value = fs.firma,
            onValueChange = { v -> formVm.updateFremdschaden(index) { it.copy(firma = v) } },
            label = { Text(translate(formVm, "mappe.fremdschaden.firma")) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isReadOnly,
            singleLine = true
        )
        OutlinedTextField(
            value = fs.beschreibung,
            onValueChange = { v -> formVm.updateFremdschaden(index) { it.copy(beschreibung = v) } },
            label = { Text(translate(formVm, "mappe.fremdschaden.beschreibung")) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isReadOnly,
            singleLine = true
        )
        Spacer(Modifier.height(8.dp))
    }
    if (!isReadOnly) {
        TextButton(onClick = { formVm.addFremdschaden() }) { Text(translate(formVm, "mappe.add_fremdschaden")) }
    }
    if (!formVm.isNewMappe) {
        // The single-uri callback and the list callback both go through readAndUpload, one call
        // per uri, with the same category key. The last callback deletes a photo by index through
        // formVm.
        PhotoUploadSection(
            "fremdschaden",
            formVm.fotosForKategorie("fremdschaden"),
            formVm.uploadsForKategorie("fremdschaden"),
            isReadOnly,
            translate(formVm, "foto.camera"),
            translate(formVm, "foto.library"),
            { uri -> readAndUpload(context, uri, "fremdschaden", formVm) },
            { uris -> uris.forEach { readAndUpload(context, it, "fremdschaden", formVm) } },
            { i -> formVm.deleteFoto(i) }
        )
    }
}
