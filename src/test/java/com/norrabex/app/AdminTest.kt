/*
 * Robolectric UI tests of the admin area, run against a StubServer. Each test signs in, opens one
 * admin section, drives the add, edit, toggle and delete controls, and then checks both the screen
 * and the rows held by the stub. The helpers set the order of steps: open waits for a known row
 * before any click, field replaces a labelled field's text, and save waits until the dialog has
 * closed. Preferences are cleared before each test so that a session or language from an earlier
 * test does not carry over.
 */
package com.norrabex.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * The stub serves the admin rows, logins and errors that the tests check against.
     */
    @get:Rule val stub = StubServer()

    @Before fun reset() = clearPreferences()

    /**
     * firstRow is a row the stub already lists in that section, so waiting for it proves the list
     * has loaded.
     */
    private fun open(section: String, firstRow: String) {
        compose.signIn(stub)
        compose.waitForText("Admin")
        compose.onNodeWithText("Admin").performClick()
        compose.onNodeWithText(section).performClick()
        compose.waitForText(firstRow)
    }

    /**
     * Clears first, because an edit dialog shows the current value and typed text would be added
     * to it.
     */
    private fun field(label: String, text: String) =
        compose.onNodeWithText(label).apply { performTextClearance(); performTextInput(text) }

    // Saves the dialog and waits until it has closed.
    private fun save() {
        compose.onNodeWithText("Speichern").performClick()
        // A vanished button means the dialog closed; a save that fails leaves it open, as the
        // server-error test shows.
        compose.waitFor { compose.onAllNodesWithText("Speichern").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Returns the first stub row whose field matches as a string, or null when none does.
     */
    private fun row(entity: String, key: String, value: String) = stub.adminRows(entity).firstOrNull { it[key].asString == value }

    @Test fun sitesAreListedAddedEditedToggledAndDeleted() = withApp {
        open("Baustellen", "Schule am Park")
        compose.onNodeWithContentDescription("Add").performClick()
        field("Name", "Neue Halle")
        field("Adresse", "Hafen 1")
        save()
        compose.waitForText("Neue Halle")
        assertEquals("Hafen 1", row("baustellen", "name", "Neue Halle")!!["adresse"].asString)

        // Index 2 is the third row: the stub starts with two sites, and the new one is listed
        // after them.
        compose.onAllNodesWithContentDescription("Bearbeiten")[2].performClick()
        field("Name", "Halle Süd")
        save()
        compose.waitForText("Halle Süd")
        // An edit leaves aktiv at 1, stored as a number.
        assertEquals(1, row("baustellen", "name", "Halle Süd")!!["aktiv"].asInt)

        // Clicking the third row's Aktiv label switches the row off, and the label turns into
        // Inaktiv.
        compose.onAllNodesWithText("Aktiv")[2].performClick()
        compose.waitForText("Inaktiv")
        assertEquals(0, row("baustellen", "name", "Halle Süd")!!["aktiv"].asInt)

        compose.onAllNodesWithContentDescription("Löschen")[2].performClick()
        compose.waitFor { compose.onAllNodesWithText("Halle Süd").fetchSemanticsNodes().isEmpty() }
        // After the delete, the stub is back to its two starting sites.
        assertEquals(2, stub.adminRows("baustellen").size)
    }

    @Test fun aServerErrorShowsItsMessage() = withApp {
        open("Baustellen", "Schule am Park")
        compose.onNodeWithContentDescription("Add").performClick()
        // Saving with every field empty makes the server answer with an error, and its message is
        // shown on screen.
        compose.onNodeWithText("Speichern").performClick()
        compose.waitForText("name fehlt")
        // The failed save added no row.
        assertEquals(2, stub.adminRows("baustellen").size)
    }

    // The new staff member's row, the last, lies below Robolectric's small default screen: the list
    // scrolls to it.
    private fun scrollToStaff(name: String) = compose.waitFor {
        // The scroll throws until the list holds the row, and runCatching turns each failure into
        // false so that waitFor retries.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name)) }.isSuccess
    }

    // The sheet's save button lies below the screen too: it is pressed through its click action.
    // Native graphics measure the rows' text as a device does.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun staffAreListedAddedEditedToggledAndDeleted() = withApp {
        // Staff rows show the German name followed by the Romanian name in brackets.
        open("Mitarbeiter", "Anna Admin (Ana Admin)")
        compose.onNodeWithContentDescription("Hinzufügen").performClick()
        field("Benutzername", "lena")
        field("Name (Deutsch)", "Lena Lot")
        field("Name (Rumänisch)", "Lena Lot")
        // Five characters, one short of the minimum.
        field("Passwort", "geh1m")
        // A new employee needs a password of at least 6 characters.
        compose.onNodeWithText("Speichern").assertIsNotEnabled()
        field("Passwort", "geheim")
        compose.onNodeWithText("Speichern").assertIsEnabled().performSemanticsAction(SemanticsActions.OnClick)
        scrollToStaff("Lena Lot (Lena Lot)")
        // The stub accepts a login for the new account with the typed password.
        assertTrue(stub.canSignIn("lena", "geheim"))

        // An edit with an empty password keeps the old one.
        compose.onAllNodesWithText("Bearbeiten").onLast().performClick()
        field("Name (Deutsch)", "Lena Lotz")
        compose.onNodeWithText("Speichern").performSemanticsAction(SemanticsActions.OnClick)
        scrollToStaff("Lena Lotz (Lena Lot)")
        assertTrue(stub.canSignIn("lena", "geheim"))

        // The new staff member is listed last, so onLast picks that member's toggle.
        compose.onAllNodesWithText("Aktiv").onLast().performClick()
        compose.waitForText("Inaktiv")
        assertEquals(0, row("mitarbeiter", "username", "lena")!!["aktiv"].asInt)
        // An inactive account can no longer sign in at the stub.
        assertFalse(stub.canSignIn("lena", "geheim"))

        compose.onAllNodesWithText("Löschen").onLast().performClick()
        // Waits first for the stub row to go and then for the list to drop it.
        compose.waitFor { row("mitarbeiter", "username", "lena") == null }
        compose.waitFor { compose.onAllNodesWithText("Lena Lotz (Lena Lot)").fetchSemanticsNodes().isEmpty() }
    }

    @Test fun vehiclesAreListedAddedUpperCasedEditedAndToggled() = withApp {
        open("Fahrzeuge", "HH-NX 202")
        compose.onNodeWithContentDescription("Add").performClick()
        // Typed in lower case; the list and the stub hold the plate upper-cased, which the next
        // wait and lookup rely on.
        field("Kennzeichen", "hh-ab 123")
        field("Bezeichnung", "Kipper")
        save()
        compose.waitForText("HH-AB 123")
        assertEquals("Kipper", row("fahrzeuge", "kennzeichen", "HH-AB 123")!!["bezeichnung"].asString)

        // This section labels its buttons Add and Edit, while the staff section uses German
        // labels.
        compose.onAllNodesWithContentDescription("Edit")[2].performClick()
        // The edit dialog shows the stored upper-case plate in an editable field.
        compose.onNode(hasSetTextAction() and hasText("HH-AB 123")).assertExists()
        field("Bezeichnung", "Kipper 7t")
        save()
        compose.waitForText("Kipper 7t")
        // Still three vehicles, so the edit changed the row instead of adding a new one.
        assertEquals(3, stub.adminRows("fahrzeuge").size)

        compose.onAllNodesWithText("Aktiv")[2].performClick()
        compose.waitForText("Inaktiv")
        assertEquals(0, row("fahrzeuge", "kennzeichen", "HH-AB 123")!!["aktiv"].asInt)
    }

    @Test fun sealingSystemsAreListedAddedEditedAndToggled() = withApp {
        open("Abdichtungssysteme", "Kunststoffbahn FPO")
        compose.onNodeWithContentDescription("Add").performClick()
        field("Name (Deutsch)", "Flüssigabdichtung")
        field("Name (Rumänisch)", "Hidroizolație lichidă")
        save()
        compose.waitForText("Flüssigabdichtung")

        compose.onAllNodesWithContentDescription("Edit")[2].performClick()
        field("Name (Deutsch)", "Flüssigkunststoff")
        save()
        compose.waitForText("Flüssigkunststoff")
        // Editing only the German name leaves the Romanian name as it was.
        assertEquals("Hidroizolație lichidă", row("abdichtungssysteme", "name_de", "Flüssigkunststoff")!!["name_ro"].asString)

        compose.onAllNodesWithText("Aktiv")[2].performClick()
        compose.waitForText("Inaktiv")
        assertEquals(0, row("abdichtungssysteme", "name_de", "Flüssigkunststoff")!!["aktiv"].asInt)
    }
}
