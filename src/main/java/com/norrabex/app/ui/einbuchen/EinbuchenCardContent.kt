/*
 * Builds the content of a card for picking an open Baustellenmappe and for a save button's label.
 * EinbuchenCardContent lays out a bold translated heading and an exposed dropdown box, and
 * EinbuchenDropdownContent fills that box. All state lives in MutableState holders owned by the
 * caller, so a pick writes straight back into them. The field shows the selectedMappe the caller
 * passes in, not the id this code writes. All visible text goes through translate, which looks
 * keys up on MainViewModel.
 */
package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.ui.main.MainViewModel

/**
 * The caller must derive selectedMappe from selectedMappeId; otherwise a pick changes the id but
 * the field keeps its old label.
 */
@Composable
fun ColumnScope.EinbuchenCardContent(
    mainViewModel: MainViewModel,
    expanded: MutableState<Boolean>,
    selectedMappe: Baustellenmappe?,
    offeneMappen: List<Baustellenmappe>,
    selectedMappeId: MutableIntState,
    selectedUserIds: MutableState<Set<Int>>,
    successMessage: MutableState<String?>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = translate(mainViewModel, "zeit.select_mappe"),
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        ExposedDropdownMenuBox(
            expanded = expanded.value,
            // Toggles the menu, ignoring the requested state
            onExpandedChange = { expanded.value = !expanded.value }
        ) {
            EinbuchenDropdownContent(
                selectedMappe = selectedMappe,
                expanded = expanded,
                offeneMappen = offeneMappen,
                selectedMappeId = selectedMappeId,
                selectedUserIds = selectedUserIds,
                successMessage = successMessage
            )
        }
    }
}

/**
 * Delegates key lookup to MainViewModel.t, so every label here uses keys such as
 * "zeit.select_mappe".
 */
internal fun translate(mainViewModel: MainViewModel, key: String): String = mainViewModel.t(key)

/**
 * The chosen draft folder and the menu of open ones. Picking one selects it, clears the team and
 * the success message, and closes the menu.
 */
@Composable
fun ExposedDropdownMenuBoxScope.EinbuchenDropdownContent(
    selectedMappe: Baustellenmappe?,
    expanded: MutableState<Boolean>,
    offeneMappen: List<Baustellenmappe>,
    selectedMappeId: MutableIntState,
    selectedUserIds: MutableState<Set<Int>>,
    successMessage: MutableState<String?>
) {
    OutlinedTextField(
        value = selectedMappe?.let { mappeLabel(it) } ?: "",
        onValueChange = {},
        readOnly = true,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        modifier = Modifier.fillMaxWidth().menuAnchor()
    )
    // Dismissing the menu only closes it and leaves the selection, team and message unchanged.
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
        // An empty offeneMappen list opens an empty menu.
        offeneMappen.forEach { mappe ->
            DropdownMenuItem(
                text = { Text(mappeLabel(mappe)) },
                onClick = {
                    selectedMappeId.intValue = mappe.id ?: 0
                    selectedUserIds.value = emptySet()
                    successMessage.value = null
                    expanded.value = false
                }
            )
        }
    }
}

/**
 * A null baustelleName leaves the label beginning with " · " followed by the date.
 */
private fun mappeLabel(mappe: Baustellenmappe) = "${mappe.baustelleName ?: ""} · ${mappe.datum}"

@Composable
fun EinbuchenButtonContent(isSaving: MutableState<Boolean>, mainViewModel: MainViewModel) {
    // While isSaving is true, a small white spinner replaces the label, so the content keeps a
    // compact size.
    if (isSaving.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    else Text(translate(mainViewModel, "einbuchen.save_time"), fontWeight = FontWeight.Bold)
}

/**
 * Wraps EinbuchenSelectAllText as a RowScope lambda, so it can be passed where row content is
 * expected.
 */
fun selectAllLabel(mainViewModel: MainViewModel): @Composable RowScope.() -> Unit = { EinbuchenSelectAllText(mainViewModel) }
