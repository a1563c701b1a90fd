/*
 * Builds the content of a save button in a row: while the saving flag is set, a small white
 * spinner and gap come first, then a bold label joins the translated save text with the number of
 * selected users, recomposing when either state changes.
 */
package com.norrabex.app.ui.zeit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norrabex.app.ui.main.MainViewModel

@Composable
fun RowScope.SaveButtonContent(
    isSaving: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    selectedUserIds: MutableState<Set<Int>>
) {
    if (isSaving.value) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
    }
    // With three selected ids the label reads "<save> (3 <employees>)".
    Text(
        "${mainViewModel.t("common.save")} (${selectedUserIds.value.size} ${mainViewModel.t("zeit.employees")})",
        fontWeight = FontWeight.Bold
    )
}
