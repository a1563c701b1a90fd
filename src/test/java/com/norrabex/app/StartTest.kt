/*
 * Robolectric tests of sign-in, sign-out, settings, switching the language, the folder list and
 * the admin-only tab. Each test drives MainActivity through Compose semantics against a fresh
 * StubServer process. Several tests launch the app twice to check what the values stored in
 * preferences do on a new start. Stored state is read directly through the PreferencesManager
 * flows.
 */
package com.norrabex.app

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.localization.LocalizationManager
import com.norrabex.app.ui.main.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = StubServer()

    /**
     * Without this, a token left by an earlier test would skip the sign-in screen that every test
     * expects to see first.
     */
    @Before fun reset() = clearPreferences()

    @Test fun startsOnSignInThenMainScreenOnceSignedIn() {
        withApp {
            compose.onNodeWithText("Server-URL").assertExists()
            compose.signIn(stub)
        }
        // A new start with the stored token goes straight to the main screen.
        withApp {
            compose.waitForText("Baustellenmappen")
            compose.onNodeWithText("Anmelden").assertDoesNotExist()
        }
    }

    /**
     * A getter, so each read builds a new manager on the application context.
     */
    private val prefs get() = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Test fun signInMistakesShowTheirMessages() = withApp {
        compose.onNodeWithText("Anmelden").performClick()
        compose.waitForText("Bitte Server-URL eingeben")

        compose.onNodeWithText("Server-URL").performTextInput(stub.domain)
        compose.onNodeWithText("Benutzername").performTextInput("admin")
        compose.onNodeWithText("Passwort").performTextInput("falsch")
        compose.onNodeWithText("Anmelden").performClick()
        compose.waitForText("Benutzername oder Passwort falsch")

        // With the stub stopped, the next sign-in fails to connect, which must show a different
        // message than wrong credentials, and no token may be stored.
        stub.stop()
        compose.onNodeWithText("Anmelden").performClick()
        compose.waitForText("Verbindung fehlgeschlagen. Bitte Server-URL prüfen.")
        assertNull(runBlocking { prefs.tokenFlow.first() })
    }

    @Test fun signOutClearsTokenAndKeepsDomain() = withApp {
        compose.signIn(stub)
        compose.onNodeWithText("Einstellungen").performClick()
        // The sign-out entry may lie below the visible part of the settings screen, so it is
        // scrolled into view first.
        compose.onNodeWithText("Abmelden").performScrollTo().performClick()
        compose.waitForText("Anmeldung")
        compose.onNodeWithText("Server-URL").assertTextContains(stub.domain)
        assertNull(runBlocking { prefs.tokenFlow.first() })
        assertNull(runBlocking { prefs.userFlow.first() })

        // Another user signed in in the same run sees their own main screen and settings.
        compose.signIn(stub, "arbeiter")
        compose.onNodeWithText("Admin").assertDoesNotExist()
        compose.onNodeWithText("Einstellungen").performClick()
        compose.waitForText("Max Arbeiter")
    }

    @Test fun settingsShowUserAndSwitchLanguage() {
        withApp {
            compose.signIn(stub)
            compose.onNodeWithText("Einstellungen").performClick()
            compose.waitForText("Anna Admin")
            compose.onNodeWithText("@admin").assertExists()
            compose.onNodeWithText("admin").assertExists()

            compose.onNodeWithText("EN").performClick()
            compose.onNodeWithText("Folders").assertExists()
            compose.onNodeWithText("Logout").assertExists()
        }
        // This runs after the activity has closed, so it checks the persisted value and not only
        // what the screen showed.
        assertEquals("en", runBlocking { prefs.languageFlow.first() })
        // A new start reads the saved language.
        assertEquals("Time Tracking", LocalizationManager(prefs).t("tab.zeit"))
        withApp { compose.waitForText("Folders") }
    }

    @Test fun mappenTabListsTheServersFolders() = withApp { scenario ->
        compose.signIn(stub)
        compose.waitForText("Keine Mappen vorhanden")
        stub.createMappe("""{"baustelle_id":2,"datum":"2026-12-14"}""")
        // The folder is created after sign-in has loaded the list, so it only appears once the
        // screen's view model is told to fetch again.
        scenario.viewModel<MainViewModel>().fetchMappen()
        compose.waitForText("Schule am Park")
        compose.onNodeWithText("2026-12-14 · Entwurf").assertExists()
    }

    @Test fun adminTabOnlyForAdmins() {
        withApp {
            compose.signIn(stub, "arbeiter")
            compose.onNodeWithText("Einbuchen").assertExists()
            compose.onNodeWithText("Admin").assertDoesNotExist()
        }
        // This drops the worker's token; without it the second launch would open on the main
        // screen and signIn would find no sign-in fields.
        clearPreferences()
        withApp {
            compose.signIn(stub)
            compose.waitForText("Admin")
            compose.onNodeWithText("Admin").performClick()
            compose.onNodeWithText("Verwaltung").assertExists()
        }
    }
}
