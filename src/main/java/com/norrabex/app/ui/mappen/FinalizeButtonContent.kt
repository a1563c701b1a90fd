/*
 * Fills a button's row with a check-circle icon, an 8 dp gap and a bold label from translate with
 * the "mappe.finalize" key.
 */
package com.norrabex.app.ui.mappen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.FinalizeButtonContent(formVm: MappeFormViewModel) {
    // The icon gets no content description, so the bold text beside it is what accessibility
    // services announce.
    Icon(Icons.Default.CheckCircle, null)
    Spacer(Modifier.width(8.dp))
    Text(translate(formVm, "mappe.finalize"), fontWeight = FontWeight.Bold)
}
