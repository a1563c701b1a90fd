package com.norrabex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.ui.auth.LoginScreen
import com.norrabex.app.ui.auth.LoginViewModel
import com.norrabex.app.ui.main.MainScreen
import com.norrabex.app.ui.theme.NorrabexTheme
import com.norrabex.app.localization.LocalizationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var localizationManager: LocalizationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt sets injected fields such as localizationManager inside super.onCreate, so read
        // them only after this call.
        super.onCreate(savedInstanceState)

        // This replaces the whole content view with a Compose tree, so any earlier setContentView
        // would be discarded.
        setContent {
            NorrabexTheme {
                val loginViewModel: LoginViewModel = hiltViewModel()
                val isLoggedIn by loginViewModel.isLoggedIn.collectAsState()
                // With a stored token LoginViewModel turns isLoggedIn true at start.
                if (isLoggedIn) MainScreen(loginViewModel) else LoginScreen(loginViewModel, localizationManager)
            }
        }
    }
}
