/*
 * Draws one employee entry of a lazy list, picked by index from the list passed in, and wires up
 * its two actions. The edit button's handler copies the entry into the shared form states, clears
 * the password, sets editItem and raises the sheet flag, so any composable reading those same
 * MutableStates sees the entry being edited. The toggle's handler launches toggleMitarbeiter for
 * the entry's id on the given coroutine scope. Both handlers are remembered per entry, so
 * recomposition reuses them until their keys change.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.AdminMitarbeiter
import com.norrabex.app.ui.theme.NorrabexYellow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One row of the admin employee list: names, role badge, active toggle and edit button. */
private class MitarbeiterItemContent(
    private val items: List<AdminMitarbeiter>,
    private val viewModel: AdminViewModel,
    private val scope: CoroutineScope,
    private val fUsername: MutableState<String>,
    private val fPassword: MutableState<String>,
    private val fRolle: MutableState<String>,
    private val fNameDe: MutableState<String>,
    private val fNameRo: MutableState<String>,
    private val editItem: MutableState<AdminMitarbeiter?>,
    private val showSheet: MutableState<Boolean>
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items, or items[index] throws, so the lazy list's item count has
        // to come from this same list.
        val m = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width left after the toggle, spacer and 32dp
            // button, so long names shrink the text instead of pushing the controls out of the
            // row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(m.nameDe, fontWeight = FontWeight.Medium)
                    // Only the exact string "admin" shows the badge; "Admin" or any other rolle
                    // shows none. The badge text is a fixed literal, not taken from t.
                    if (m.rolle == "admin") {
                        Text(
                            "Admin",
                            color = NorrabexYellow,
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        )
                    }
                }
                // The username gets an "@" prefix and is dimmed to 60% of onSurface, like the RO
                // line below.
                Text(
                    "@${m.username}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
                // The RO line shows only when it adds something: an empty nameRo, or one equal to
                // nameDe (e.g. both "Ana"), is hidden.
                if (m.nameRo.isNotEmpty() && m.nameRo != m.nameDe) {
                    Text(
                        "RO: ${m.nameRo}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    )
                }
            }
            // The remember keys are scope, viewModel and m, so a new handler is built only when
            // one of them changes and the toggle gets the same lambda across recompositions.
            ActiveToggle(
                m.aktiv,
                viewModel.t("admin.active"),
                viewModel.t("admin.inactive"),
                remember(scope, viewModel, m) { ActiveToggleHandler(scope, viewModel, m) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            IconButton(
                onClick = remember(m) {
                    EditItemHandler(
                        item = m,
                        fUsername = fUsername,
                        fPassword = fPassword,
                        fRolle = fRolle,
                        fNameDe = fNameDe,
                        fNameRo = fNameRo,
                        editItem = editItem,
                        showSheet = showSheet
                    )
                },
                modifier = Modifier.size(32.dp),
                content = { Icon(Icons.Default.Edit, contentDescription = null) }
            )
        }
        // The Divider sits after the Row inside invoke, so every entry, the last one included, is
        // followed by a line.
        Divider()
    }
}

/**
 * Returns a lambda instead of toggling at once. Each call starts its own coroutine, and nothing
 * here waits for or cancels an earlier one.
 */
private fun ActiveToggleHandler(scope: CoroutineScope, viewModel: AdminViewModel, item: AdminMitarbeiter): () -> Unit =
    { scope.launch { viewModel.toggleMitarbeiter(item.id) } }

// Fills the form from the item, with an empty password, and opens the sheet in edit mode.
private fun EditItemHandler(
    item: AdminMitarbeiter,
    fUsername: MutableState<String>,
    fPassword: MutableState<String>,
    fRolle: MutableState<String>,
    fNameDe: MutableState<String>,
    fNameRo: MutableState<String>,
    editItem: MutableState<AdminMitarbeiter?>,
    showSheet: MutableState<Boolean>
): () -> Unit = {
    editItem.value = item
    fUsername.value = item.username
    fPassword.value = ""
    fRolle.value = item.rolle
    fNameDe.value = item.nameDe
    fNameRo.value = item.nameRo
    showSheet.value = true
}
