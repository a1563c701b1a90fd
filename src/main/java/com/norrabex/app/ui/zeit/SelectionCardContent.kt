/*
 * Shows an employee picker inside a card: a header with a select-all button, then one checkable
 * row per employee. The set of selected user ids lives in a MutableState passed in from outside,
 * so the caller owns the selection and sees every change. The employee list and time entries are
 * read-only State inputs. Reading them inside invoke makes Compose redraw the card when they
 * change.
 */
package com.norrabex.app.ui.zeit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.User
import com.norrabex.app.data.model.Zeiterfassung
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen

/**
 * Holds no state of its own; every value it shows or changes comes from the states given to the
 * constructor.
 */
class SelectionCardContent(
    private val mitarbeiter: State<List<User>>,
    private val mainViewModel: MainViewModel,
    private val selectedUserIds: MutableState<Set<Int>>,
    private val entries: State<List<Zeiterfassung>>
) {
    /**
     * As an extension on ColumnScope, it can only be called inside a parent Column's content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(t(mainViewModel, "zeit.select_employees"), modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    // Clears the selection when everyone is selected, otherwise selects all employees
                    TextButton(onClick = {
                        selectedUserIds.value = if (selectedUserIds.value.size == mitarbeiter.value.size) emptySet()
                        else mitarbeiter.value.map { it.id }.toSet()
                    }) { SelectionButtonLabel(mainViewModel) }
                }
                // Builds one row per employee, in list order.
                mitarbeiter.value.forEach { u ->
                    Row(modifier = Modifier.fillMaxWidth().clickable {
                        // A new set is assigned instead of mutating the old one, so the state
                        // registers the change: with {1, 2}, tapping user 2 gives {1}, and tapping
                        // user 3 gives {1, 2, 3}.
                        selectedUserIds.value = if (selectedUserIds.value.contains(u.id)) selectedUserIds.value - u.id
                        else selectedUserIds.value + u.id
                    }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        val checked = selectedUserIds.value.contains(u.id)
                        // With onCheckedChange set to null, the box only displays the state, and
                        // the clickable Row handles taps across its whole width.
                        Checkbox(checked = checked, onCheckedChange = null, colors = CheckboxDefaults.colors(NorrabexGreen))
                        Spacer(modifier = Modifier.width(12.dp))
                        // The weight pushes the optional check icon to the row's right edge.
                        Text(u.nameDe, modifier = Modifier.weight(1f))
                        // Marks employees that already have a time entry
                        if (entries.value.any { it.userId == u.id }) Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp), tint = NorrabexGreen)
                    }
                }
            }
    }
}

/**
 * Forwards the key to the view model's lookup and returns its text unchanged.
 */
internal fun t(mainViewModel: MainViewModel, key: String): String = mainViewModel.t(key)

@Composable
internal fun SelectionButtonLabel(mainViewModel: MainViewModel) {
    // The label reads the same whether the click selects all or clears the selection.
    Text(t(mainViewModel, "zeit.select_all"), color = NorrabexGreen)
}
