package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen

/**
 * Lists every employee with a checkbox. The selection is kept as a set of user ids in the caller's
 * state, so it survives recomposition.
 */
@Composable
internal fun ColumnScope.EinbuchenColumnContent(
    mitarbeiterState: State<List<User>>,
    mainViewModel: MainViewModel,
    selectedUserIdsState: MutableState<Set<Int>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the leftover width, which pushes the select-all
            // button to the end of the row.
            Text(
                text = translate(mainViewModel, "einbuchen.select_team"),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold
            )
            // Only the counts are compared. Equal sizes clear the selection, and an empty list
            // also yields an empty set.
            TextButton(
                // Toggles between selecting every employee and selecting none
                onClick = { setSelectedUserIds(selectedUserIdsState, if (selectedUserIds(selectedUserIdsState).size == mitarbeiterList(mitarbeiterState).size) emptySet() else mitarbeiterList(mitarbeiterState).map { it.id }.toSet()) },
                content = selectAllLabel(mainViewModel)
            )
        }
        // A tap anywhere on the row adds or removes that user's id. minus/plus build a new set, so
        // the state change triggers recomposition.
        mitarbeiterList(mitarbeiterState).forEach { user ->
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(
                        onClick = {
                            setSelectedUserIds(selectedUserIdsState, if (selectedUserIds(selectedUserIdsState).contains(user.id)) selectedUserIds(selectedUserIdsState).minus(user.id) else selectedUserIds(selectedUserIdsState).plus(user.id))
                        }
                    )
                    .padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null onCheckedChange leaves toggling to the row's clickable, so the box and
                // the name share one handler.
                Checkbox(
                    checked = selectedUserIds(selectedUserIdsState).contains(user.id),
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(checkedColor = NorrabexGreen)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = user.nameDe)
            }
        }
    }
}
