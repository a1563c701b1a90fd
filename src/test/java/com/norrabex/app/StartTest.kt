package com.norrabex.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = StubServer()

    @Before fun reset() = clearPreferences()

    @Test fun startsOnSignInThenMainScreenOnceSignedIn() {
        launchApp().use {
            compose.onNodeWithText("Server-URL").assertExists()
            compose.signIn(stub)
        }
        // A new start with the stored token goes straight to the main screen.
        launchApp().use {
            compose.waitForText("Baustellenmappen")
            compose.onNodeWithText("Anmelden").assertDoesNotExist()
        }
    }
}
