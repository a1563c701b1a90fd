package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Card content of the booking screen: start, end and pause fields plus the submit button.
internal class EinbuchenColumnContent(
    private val scope: CoroutineScope,
    private val zeitVm: ZeiterfassungViewModel,
    private val mainViewModel: MainViewModel,
    private val startZeit: MutableState<String>,
    private val endeZeit: MutableState<String>,
    private val pauseMinuten: MutableState<String>,
    private val selectedUserIds: MutableState<Set<Int>>,
    private val isSaving: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val successMessage: MutableState<String?>,
    private val selectedMappeId: MutableIntState
) : @Composable ColumnScope.() -> Unit {
    /**
     * Implementing the composable function type lets an instance be passed where a ColumnScope
     * content lambda is expected.
     */
    @Composable
    override fun invoke(receiver: ColumnScope) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(translate(mainViewModel, "einbuchen.time_entry"), fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.start"), modifier = Modifier.width(100.dp))
                // Stored as typed; "HH:MM" is only a placeholder and nothing here checks the
                // format.
                OutlinedTextField(value = startZeit.value, onValueChange = { startZeit.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("HH:MM") }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.ende"), modifier = Modifier.width(100.dp))
                OutlinedTextField(value = endeZeit.value, onValueChange = { endeZeit.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("HH:MM") }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(translate(mainViewModel,"zeit.pause"), modifier = Modifier.width(100.dp))
                // The number keyboard is just an input hint, so the text can still hold non-digits
                // or be empty.
                OutlinedTextField(value = pauseMinuten.value, onValueChange = { pauseMinuten.value = it }, modifier = Modifier.weight(1f), placeholder = { Text("0") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            }
            Button(
                onClick = {
                    isSaving.value = true
                    errorMessage.value = null
                    successMessage.value = null
                    scope.launch {
                        // Runs off the UI thread's click handler, so the flags set above are
                        // already visible when submitEinbuchen starts; isSaving is handed over
                        // with the other states.
                        submitEinbuchen(zeitVm, selectedUserIds, selectedMappeId, startZeit, endeZeit, pauseMinuten, isSaving, mainViewModel, successMessage, errorMessage)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = selectedUserIds.value.isNotEmpty() && !isSaving.value,
                colors = ButtonDefaults.buttonColors(containerColor = if (selectedUserIds.value.isEmpty()) Color.Gray else NorrabexGreen)
            ) { EinbuchenButtonContent(isSaving, mainViewModel) }
        }
    }
}
