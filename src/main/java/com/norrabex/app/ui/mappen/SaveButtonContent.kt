/*
 * Fills the save-draft button's row with a done icon and a bold label. While isSaving is true, a
 * small white spinner and an 8 dp gap come before them.
 */
package com.norrabex.app.ui.mappen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.SaveButtonContent(formVm: MappeFormViewModel, isSaving: State<Boolean>) {
    // Reading isSaving.value here makes the row recompose when saving starts or ends, so the
    // spinner appears and disappears with that state.
    if (isSaving.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
    }
    Icon(Icons.Default.Done, null)
    Spacer(Modifier.width(8.dp))
    Text(translate(formVm, "mappe.save_draft"), fontWeight = FontWeight.Bold)
}
