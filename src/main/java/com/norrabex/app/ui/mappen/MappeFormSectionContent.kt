/*
 * Renders the closing part of a Baustellenmappe form: when editable, a draft-save button with
 * status messages, a signature pad and a finalize button; when read-only, only a green completed
 * badge. The class keeps state holders from its caller instead of plain values, so reading them
 * during composition redraws the buttons and messages when they change. isSaving, successMessage
 * and errorMessage are only read here, while signatureData, alertMessage and showAlert are written
 * so their owner can react. Finalizing first requires a saved record, then a non-empty signature,
 * and only then passes the signature bytes to formVm.finalize, whose callback runs onDismiss.
 */
package com.norrabex.app.ui.mappen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.ui.signature.SignatureCanvas
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.theme.NorrabexYellow

/**
 * isReadOnly is fixed when the class is built, so switching between editable and completed views
 * needs a new instance.
 */
class MappeFormSectionContent(
    private val isReadOnly: Boolean,
    private val formVm: MappeFormViewModel,
    private val currentMappe: State<Baustellenmappe>,
    private val onDismiss: () -> Unit,
    private val isSaving: State<Boolean>,
    private val successMessage: State<String?>,
    private val errorMessage: State<String?>,
    private val signatureData: MutableState<ByteArray?>,
    private val alertMessage: MutableState<String>,
    private val showAlert: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        if (!isReadOnly) {
            SaveDraftSection(
                formVm = formVm,
                isSaving = isSaving,
                successMessage = successMessage,
                errorMessage = errorMessage
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(translate(formVm, "mappe.unterschrift"), color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            // Every callback overwrites signatureData with the canvas's latest bytes, which both
            // colors the finalize button and supplies the bytes for confirmFinalize.
            SignatureCanvas(
                modifier = Modifier.fillMaxWidth(),
                placeholderText = translate(formVm, "mappe.unterschrift"),
                clearText = translate(formVm, "common.delete")
            ) { data -> signatureData.value = data }

            Spacer(modifier = Modifier.height(8.dp))
            // The button is disabled while a save is running, so finalize cannot start during a
            // draft save, and its color reflects only whether signatureData is non-null.
            Button(
                onClick = {
                    confirmFinalize(
                        formVm, currentMappe, alertMessage, showAlert, signatureData, onDismiss
                    )
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = !isSaving.value,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (signatureData.value != null) NorrabexGreen else Color.Gray)
            ) { Text(translate(formVm, "mappe.finalize"), fontWeight = FontWeight.Bold) }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.CheckCircle, contentDescription = null, tint = NorrabexGreen)
                Spacer(modifier = Modifier.width(8.dp))
                Text(translate(formVm, "mappe.status.abgeschlossen"), color = NorrabexGreen, fontWeight = FontWeight.SemiBold)
            }
        }
    }

    @Composable
    private fun SaveDraftSection(formVm: MappeFormViewModel, isSaving: State<Boolean>, successMessage: State<String?>, errorMessage: State<String?>) {
        // Shares isSaving with the finalize button, so one running save disables both buttons at
        // once.
        Button(
            onClick = { formVm.saveDraft() },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = !isSaving.value,
            colors = ButtonDefaults.buttonColors(containerColor = NorrabexYellow)
        ) {
            if (isSaving.value) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                // After a draft has been saved once, the label switches from the draft text to the
                // plain save text.
                Text(
                    if (formVm.draftSaved) translate(formVm, "common.save") else translate(formVm, "mappe.save_draft"),
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Each message is shown only while its holder is non-null, so clearing it to null removes
        // the row.
        successMessage.value?.let { msg ->
            Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.CheckCircle, contentDescription = null, tint = NorrabexGreen)
                Spacer(Modifier.width(8.dp))
                Text(msg, color = NorrabexGreen)
            }
        }
        errorMessage.value?.let { msg ->
            Text(msg, color = Color.Red, style = MaterialTheme.typography.bodySmall)
        }
    }

    private fun confirmFinalize(
        formVm: MappeFormViewModel,
        currentMappe: State<Baustellenmappe>,
        alertMessage: MutableState<String>,
        showAlert: MutableState<Boolean>,
        signatureData: MutableState<ByteArray?>,
        onDismiss: () -> Unit
    ) {
        // The checks run in order and each failure returns early: a new mappe with id null and
        // draftSaved false gets the save-first alert, and its signature is not checked yet. A
        // mappe that already has an id skips this check.
        if (currentMappe.value.id == null && !formVm.draftSaved) {
            // Speichern nötig
            alertMessage.value = translate(formVm, "mappe.save_first")
            showAlert.value = true
            return
        }
        val sig = signatureData.value
        // Null and zero-length signatures are both rejected, so an empty array that colored the
        // button green still gets the sign-first alert.
        if (sig == null || sig.isEmpty()) {
            alertMessage.value = translate(formVm, "mappe.sign_first")
            showAlert.value = true
            return
        }
        // onDismiss runs only inside finalize's completion callback, not right after the call.
        formVm.finalize(sig) { onDismiss() }
    }
}
