/*
 * Draws the sign-in form for server, user name and password, bound both ways to LoginViewModel's
 * state flows: each keystroke writes the flow's value, and collectAsState reads it back to redraw
 * the field. The button calls login(), and the loading flag then swaps the button's label for a
 * spinner and disables it until the flag clears. Any error text shows below the button.
 */
package com.norrabex.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.norrabex.app.localization.LocalizationManager
import com.norrabex.app.ui.theme.NorrabexGreen

@Composable
fun LoginScreen(viewModel: LoginViewModel, localization: LocalizationManager) {
    val serverUrl by viewModel.serverUrl.collectAsState()
    val username by viewModel.username.collectAsState()
    val password by viewModel.password.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Centered vertically with 12.dp between children, so the form stays in the middle of the
    // screen on any height.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(localization.t("login.title"), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, color = NorrabexGreen)
        // Single-line fields keep Enter from inserting line breaks into the server address, name
        // or password.
        OutlinedTextField(
            value = serverUrl,
            onValueChange = { viewModel.serverUrl.value = it },
            label = { Text(localization.t("login.server")) },
            placeholder = { Text(localization.t("login.server_placeholder")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        OutlinedTextField(
            value = username,
            onValueChange = { viewModel.username.value = it },
            label = { Text(localization.t("login.username")) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // PasswordVisualTransformation only masks what is drawn; the password stays plain text in
        // the view model's flow.
        OutlinedTextField(
            value = password,
            onValueChange = { viewModel.password.value = it },
            label = { Text(localization.t("login.password")) },
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )
        // Disabled while loading, so a second tap cannot start another login before the first one
        // ends.
        Button(
            onClick = { viewModel.login() },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth().height(50.dp)
        ) {
            // The 20.dp white spinner fits inside the 50.dp button, so the button keeps its height
            // while loading.
            if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            else Text(localization.t("login.button"), fontWeight = FontWeight.Bold)
        }
        // Nothing is drawn while errorMessage is null.
        errorMessage?.let { Text(it, color = Color.Red) }
    }
}
