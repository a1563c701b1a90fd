/*
 * Robolectric tests of the time-tracking tab and the check-in tab against the stub server. setUp
 * creates a fresh draft folder through the stub's API. Each test then drives the UI with signIn,
 * the dropdown popups and the text fields, and checks the saved rows by querying zeiterfassung.php
 * for that folder. Tests about drafts first close a second folder through mappe_abschliessen.php
 * and assert that it is missing from the dropdown.
 */
package com.norrabex.app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.norrabex.app.ui.zeit.ZeiterfassungViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZeitTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = StubServer()

    /**
     * The id of the folder created in setUp. Every entries() query and every entry posted by the
     * tests uses it.
     */
    private var mappeId = 0

    @Before fun setUp() {
        clearPreferences()
        // The rule's before() has already started the server here, and the folder exists before
        // the app launches and loads its dropdowns.
        mappeId = stub.createMappe("""{"baustelle_id":1,"datum":"2026-12-15"}""")
    }

    private fun entries(): List<JsonObject> =
        stub.call("GET", "zeiterfassung.php?mappe_id=$mappeId").asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Matching only inside popups picks the dropdown item, not the same text shown elsewhere on
     * the screen.
     */
    private fun popupItem(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isPopup()))

    private fun field(label: String, text: String) =
        compose.onNodeWithText(label).performScrollTo().apply { performTextClearance(); performTextInput(text) }

    private fun openZeiterfassung() {
        compose.signIn(stub)
        compose.onNodeWithText("Zeiterfassung").performClick()
        // The ▼ node opens the folder dropdown, and its items are shown in a popup.
        compose.onNodeWithText("▼").performClick()
        popupItem("Dach Lagerhalle Nord").performClick()
        compose.waitForText("Startzeit")
    }

    @Test fun timeTrackingSavesOneEntryPerChosenPerson() = withApp {
        openZeiterfassung()
        field("Startzeit", "07:00")
        field("Endzeit", "16:00")
        field("Pause (Min.)", "45")
        // Offset -1 is the checkbox before the label. Here it marks the entries as driver, which
        // is asserted as ist_fahrer below.
        compose.besides("Fahrer", -1).performClick()
        field("Bemerkung", "Dachrand")
        compose.besides("Anna Admin", -1).performClick()
        compose.besides("Max Arbeiter", -1).performClick()
        // The button text carries the number of chosen persons, two here.
        compose.onNodeWithText("Speichern (2)").performScrollTo().performClick()

        // Saving is asynchronous, so the server is polled. waitFor lets the main thread run
        // between polls.
        compose.waitFor { entries().size == 2 }
        assertEquals(setOf(1, 2), entries().map { it["user_id"].asInt }.toSet())
        entries().forEach {
            assertEquals("07:00", it["start_zeit"].asString)
            assertEquals("16:00", it["ende_zeit"].asString)
            assertEquals(45, it["pause_minuten"].asInt)
            assertTrue(it["ist_fahrer"].asBoolean)
            assertEquals("Dachrand", it["bemerkung"].asString)
        }
        // Both saved entries must then appear in the list with their time span.
        compose.waitFor { compose.onAllNodesWithText("07:00 - 16:00").fetchSemanticsNodes().size == 2 }
    }

    @Test fun stopEndsAnOpenEntryAndDeleteDropsAPersonsRows() = withApp { scenario ->
        stub.call("POST", "zeiterfassung.php", """{"mappe_id":$mappeId,"user_id":2,"start_zeit":"06:30"}""")
        stub.call("POST", "zeiterfassung.php", """{"mappe_id":$mappeId,"user_id":1,"start_zeit":"06:30","ende_zeit":"15:00"}""")
        openZeiterfassung()
        compose.waitForText("06:30 - offen")
        compose.onNodeWithText("Beenden").performScrollTo().performClick()
        compose.waitFor { entries().none { it["ende_zeit"].isJsonNull } }
        // Stopping sets the end to the current time, so only the hours-and-minutes format is
        // checked.
        assertTrue(entries().first { it["user_id"].asInt == 2 }["ende_zeit"].asString.matches(Regex("\\d\\d:\\d\\d")))

        val viewModel = scenario.viewModel<ZeiterfassungViewModel>()
        // runOnIdle calls the view model only once the UI is idle. The server is checked only
        // after the local list no longer holds user 2.
        compose.runOnIdle { viewModel.deleteEntry(mappeId, 2) }
        compose.waitFor { viewModel.entries.value.none { it.userId == 2 } }
        assertEquals(listOf(1), entries().map { it["user_id"].asInt })
    }

    @Test fun timeTrackingOffersDraftsOnlyAndSendsAnUnparsablePauseAs30() = withApp {
        val closed = stub.createMappe("""{"baustelle_id":2,"datum":"2026-12-01"}""")
        stub.call("POST", "mappe_abschliessen.php", """{"mappe_id":$closed,"signature":"data:image/png;base64,iVBORw0KGgo="}""")
        compose.signIn(stub)
        compose.onNodeWithText("Zeiterfassung").performClick()
        compose.onNodeWithText("▼").performClick()
        popupItem("Schule am Park").assertDoesNotExist()
        popupItem("Dach Lagerhalle Nord").performClick()
        compose.waitForText("Startzeit")
        // The pause is a text that is not a number, and the saved row must still carry 30 minutes.
        field("Pause (Min.)", "eine halbe Stunde")
        compose.besides("Max Arbeiter", -1).performClick()
        compose.onNodeWithText("Speichern").performScrollTo().performClick()
        compose.waitFor { entries().size == 1 }
        assertEquals(30, entries().single()["pause_minuten"].asInt)
    }

    private fun openEinbuchen() {
        compose.signIn(stub)
        compose.onNodeWithText("Einbuchen").performClick()
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.DropdownList)).performClick()
    }

    /**
     * Only editable fields carry a set-text action, so in the check-in form index 0 is the start
     * time, 1 the end time and 2 the pause.
     */
    private fun timeFields() = compose.onAllNodes(hasSetTextAction())

    @Test fun checkInSavesOneEntryPerTeamMember() = withApp {
        openEinbuchen()
        popupItem("Dach Lagerhalle Nord · 2026-12-15").performClick()
        // Selects every team member, and the two rows saved below belong to the two seeded users.
        compose.onNodeWithText("Alle/Keine").performClick()
        timeFields()[0].performTextInput("06:45")
        timeFields()[1].performTextInput("15:15")
        compose.onNodeWithText("Zeit für alle speichern").performScrollTo().performClick()

        compose.waitForText("2 Zeiteinträge gespeichert")
        assertEquals(setOf(1, 2), entries().map { it["user_id"].asInt }.toSet())
        entries().forEach {
            assertEquals("06:45" to "15:15", it["start_zeit"].asString to it["ende_zeit"].asString)
            assertEquals(30, it["pause_minuten"].asInt)
        }
        // The form is reset for the next team.
        compose.onNodeWithText("06:45").assertDoesNotExist()
    }

    @Test fun checkInWithNothingSavedShowsTheError() = withApp {
        openEinbuchen()
        popupItem("Dach Lagerhalle Nord · 2026-12-15").performClick()
        compose.onNodeWithText("Alle/Keine").performClick()
        // With the server stopped nothing can be saved, and the error text must appear.
        stub.stop()
        compose.onNodeWithText("Zeit für alle speichern").performScrollTo().performClick()
        compose.waitForText("Fehler beim Speichern")
    }

    @Test fun checkInOffersDraftsTogglesTheTeamAndSendsAnUnparsablePauseAs0() = withApp {
        val closed = stub.createMappe("""{"baustelle_id":2,"datum":"2026-12-01"}""")
        stub.call("POST", "mappe_abschliessen.php", """{"mappe_id":$closed,"signature":"data:image/png;base64,iVBORw0KGgo="}""")
        openEinbuchen()
        popupItem("Schule am Park · 2026-12-01").assertDoesNotExist()
        popupItem("Dach Lagerhalle Nord · 2026-12-15").performClick()
        compose.onNodeWithText("Alle/Keine").performClick()
        // A second press deselects everyone, which must disable the save button.
        compose.onNodeWithText("Alle/Keine").performClick()
        compose.onNodeWithText("Zeit für alle speichern").assertIsNotEnabled()
        // Clicking the name selects only that member, so exactly one entry is saved.
        compose.onNodeWithText("Max Arbeiter").performClick()
        timeFields()[2].performTextClearance()
        timeFields()[2].performTextInput("-")
        compose.onNodeWithText("Zeit für alle speichern").performScrollTo().performClick()
        compose.waitForText("1 Zeiteinträge gespeichert")
        assertEquals(0, entries().single()["pause_minuten"].asInt)
    }
}
