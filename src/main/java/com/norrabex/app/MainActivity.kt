/*
 * Hosts the Compose UI and switches between a sign-in destination and a main destination according
 * to LoginViewModel's isLoggedIn state. One LoginViewModel is shared by both screens, and the
 * injected LocalizationManager goes only to the sign-in screen. A launched effect re-runs on each
 * change of isLoggedIn and navigates whenever the route on screen differs, clearing the back stack
 * each time.
 */
package com.norrabex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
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
        super.onCreate(savedInstanceState)

        setContent {
            NorrabexTheme {
                // Obtained here, outside the NavHost, so it is scoped to the activity and both
                // destinations get the same instance.
                val loginViewModel: LoginViewModel = hiltViewModel()
                val isLoggedIn by loginViewModel.isLoggedIn.collectAsState()
                // One destination for sign-in, one for the main screen: the main screen's view models
                // live in its back-stack entry, which each switch pops, so each sign-in gets new ones.
                val navController = rememberNavController()
                NavHost(navController, startDestination = "login") {
                    composable("login") { LoginScreen(loginViewModel, localizationManager) }
                    composable("main") { MainScreen(loginViewModel) }
                }
                // With a stored token LoginViewModel turns isLoggedIn true at start.
                LaunchedEffect(isLoggedIn) {
                    val route = if (isLoggedIn) "main" else "login"
                    // This check skips navigation at start when isLoggedIn is false and the start
                    // destination is already login.
                    if (navController.currentDestination?.route != route) {
                        // Popping the whole graph inclusively leaves only the new destination, so
                        // Back cannot return to the other screen.
                        navController.navigate(route) { popUpTo(navController.graph.id) { inclusive = true } }
                    }
                }
            }
        }
    }
}
