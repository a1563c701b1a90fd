/*
 * Settings page with a card showing the signed-in user's name, username and role, a row of
 * language chips and a logout button. Every label comes from the view model's t, so the texts
 * follow the chosen language. A chip calls setLanguage, and the chip whose code equals
 * localization.language is shown as selected. Logout goes to the LoginViewModel that is passed in,
 * not to this screen's own view model, so the caller must hand over the instance that holds the
 * session.
 */
package com.norrabex.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.ui.auth.LoginViewModel
import com.norrabex.app.ui.theme.NorrabexRed

@Composable
fun SettingsScreen(loginViewModel: LoginViewModel, viewModel: SettingsViewModel = hiltViewModel()) {
    Scaffold(topBar = { TopAppBar(title = { Text(viewModel.t("settings.title"), fontWeight = FontWeight.Bold) }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(viewModel.t("settings.user_info"), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    // With no user info the card shows only its title.
                    viewModel.getUserInfo()?.let { info ->
                        Text(info.name)
                        // The username gets an @ prefix, so a username u is shown as @u.
                        Text("@${info.username}")
                        Text(info.rolle)
                    }
                }
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(viewModel.t("settings.language"), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Exactly four chips, labelled with the upper-cased code, so de shows as
                        // DE.
                        listOf("de", "en", "ro", "it").forEach { code ->
                            FilterChip(
                                selected = viewModel.localization.language == code,
                                onClick = { viewModel.setLanguage(code) },
                                label = { Text(code.uppercase()) }
                            )
                        }
                    }
                }
            }
            // The logout button uses the theme's red container colour.
            Button(
                onClick = { loginViewModel.logout() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = NorrabexRed)
            ) { Text(viewModel.t("settings.logout")) }
        }
    }
}
