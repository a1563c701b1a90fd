/*
 * Robolectric UI tests of the folder form, run against a StubServer with native graphics so that
 * text is measured as on a device. They fill in a new or existing folder through the screen, save
 * it, and read what reached the stub. Some tests also check the state of MappeFormViewModel.
 * Gallery and camera results are delivered through Robolectric's activity shadow, and the
 * signature is drawn with a swipe. Every helper scrolls its node into view before acting, because
 * the form is longer than the test screen.
 */
package com.norrabex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.norrabex.app.ui.mappen.MappeFormViewModel
import com.norrabex.app.util.ImageCompressor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MappeFormTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = StubServer()

    @Before fun reset() = clearPreferences()

    /**
     * Expects exactly one node with the text, so only unique labels go through here.
     */
    private fun node(text: String) = compose.onNodeWithText(text).performScrollTo()

    private fun pick(field: String, option: String) {
        node(field).performClick()
        // Matches only inside the open dropdown popup, because the same text can also appear
        // elsewhere on the form.
        compose.onNode(hasText(option) and hasAnyAncestor(isPopup())).performClick()
    }

    // A staff row of the form (the pickers show names too).
    private fun staff(name: String, index: Int = 0) =
        compose.onAllNodes(hasText(name) and SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText))[index].performScrollTo()

    /**
     * Clears before typing, so the new text replaces the old.
     */
    private fun SemanticsNodeInteraction.type(text: String) = apply { performTextClearance(); performTextInput(text) }

    private fun openFirstFolder() {
        compose.waitForText("Dach Lagerhalle Nord")
        compose.onNodeWithText("Dach Lagerhalle Nord").performClick()
        // The draft button shows that the form has loaded.
        compose.waitForText("Entwurf speichern")
    }

    @Test fun newFolderIsCreatedAsDraftThenUpdated() = withApp { scenario ->
        compose.signIn(stub)
        compose.onNodeWithContentDescription("Neue Baustellenmappe").performClick()
        // The pickers and staff lists come from stammdaten.php.
        pick("Baustelle auswählen", "Schule am Park")
        node("Datum").performTextInput("2026-12-15")
        pick("Fahrzeug auswählen", "HH-NX 202")
        pick("Fahrer auswählen", "Max Arbeiter")
        pick("System auswählen", "Kunststoffbahn FPO")
        // Typed with a decimal comma; the stub receives 12.5.
        node("Temperatur (°C)").performTextInput("12,5")
        node("Geschwindigkeit").performTextInput("3 m/min")
        staff("Anna Admin").performClick()
        staff("Max Arbeiter").performClick()
        // The second row of the same person marks that person as welding.
        staff("Max Arbeiter", 1).performClick()
        node("Kontrollierter Bereich").performTextInput("Achse A-C")
        pick("Prüfer auswählen", "Anna Admin")
        node("Entwurf speichern").performClick()

        compose.waitFor { stub.mappen().isNotEmpty() }
        val saved = stub.mappen().single()
        // Each option picked above has id 2 in the stub's data.
        assertEquals(2, saved["baustelle_id"].asInt)
        assertEquals("2026-12-15", saved["datum"].asString)
        assertEquals(2, saved["fahrzeug_id"].asInt)
        assertEquals(2, saved["fahrer_id"].asInt)
        assertEquals(2, saved["abdichtungssystem_id"].asInt)
        assertEquals(12.5, saved["temperatur"].asDouble, 0.0)
        assertEquals("3 m/min", saved["geschwindigkeit"].asString)
        // Compared as a set, so the order of the presence ids is not checked.
        assertEquals(setOf(1, 2), saved["mitarbeiter_anwesend"].asJsonArray.map { it.asInt }.toSet())
        assertEquals(listOf(2), saved["mitarbeiter_schweisst"].asJsonArray.map { it.asInt })
        assertEquals("Achse A-C", saved["kontrollierter_bereich"].asString)
        assertEquals("Anna Admin", saved["pruefer_name"].asString)
        // A draft save stores the status entwurf.
        assertEquals("entwurf", saved["status"].asString)
        val form = scenario.viewModel<MappeFormViewModel>()
        // The view model holds the id the server assigned to the folder.
        assertEquals(saved["id"].asInt, form.mappe.value.id)

        // A later save updates the same folder.
        compose.waitForText("Speichern")
        node("Geschwindigkeit").type("5 m/min")
        node("Speichern").performClick()
        // Still a single folder, now holding the new value.
        compose.waitFor { stub.mappen().single()["geschwindigkeit"].asString == "5 m/min" }
    }

    @Test fun existingFolderLoadsAndSavesChanges() = withApp {
        // The folder is created directly at the stub, so it is listed right after sign-in.
        stub.createMappe("""{"baustelle_id":1,"datum":"2026-12-10","kontrollierter_bereich":"Nordseite"}""")
        compose.signIn(stub)
        openFirstFolder()
        compose.waitForText("Nordseite")
        node("Kontrollierter Bereich").type("Südseite")
        node("Entwurf speichern").performClick()
        compose.waitFor { stub.mappen().single()["kontrollierter_bereich"].asString == "Südseite" }
        // The form reloads what the server holds.
        compose.waitForText("Südseite")
    }

    @Test fun thirdPartyDamagesAreSavedWithTheFolder() = withApp { scenario ->
        compose.signIn(stub)
        compose.onNodeWithContentDescription("Neue Baustellenmappe").performClick()
        pick("Baustelle auswählen", "Dach Lagerhalle Nord")
        // Clicked twice, which adds two empty entries numbered #1 and #2.
        node("Schaden hinzufügen").performClick()
        node("Schaden hinzufügen").performClick()
        // The Firma and Beschreibung labels repeat for each entry, so [0] targets the first entry.
        compose.onAllNodesWithText("Firma")[0].performScrollTo().performTextInput("Elektro Meyer")
        compose.onAllNodesWithText("Beschreibung")[0].performScrollTo().performTextInput("Kabel beschädigt")
        // The second entry's delete button.
        compose.besides("#2", 1).performClick()
        compose.onNodeWithText("#2").assertDoesNotExist()
        // Only the filled first entry is left to save.
        node("Entwurf speichern").performClick()

        compose.waitFor { stub.mappen().isNotEmpty() }
        val damages = stub.mappen().single()["fremdschaeden"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("Elektro Meyer" to "Kabel beschädigt"), damages.map { it["firma"].asString to it["beschreibung"].asString })
        // After the save, the view model holds that one damage as well.
        assertEquals(1, scenario.viewModel<MappeFormViewModel>().mappe.value.fremdschaeden!!.size)
    }

    @Test fun galleryAndCameraPhotosAreUploadedAndDeleted() = withApp { scenario ->
        val mappeId = stub.createMappe("""{"baustelle_id":1,"datum":"2026-12-10"}""")
        compose.signIn(stub)
        openFirstFolder()
        // A real PNG file in the temp folder that the gallery result points at.
        val image = File.createTempFile("roof", ".png").apply {
            outputStream().use { Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // [0] is the first category's gallery button; the photo lands in dachuebersicht, as
        // checked below.
        compose.onAllNodesWithText("Fotogalerie")[0].performScrollTo().performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // Answers the recorded request as if the user had picked the file.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        compose.waitFor { fotos(mappeId).size() == 1 }
        val foto = fotos(mappeId)[0].asJsonObject
        assertEquals("dachuebersicht", foto["kategorie"].asString)
        // The form lists the photo under the original_name the server stored.
        val name = foto["original_name"].asString
        compose.waitForText(name)

        // The node beside the name is the photo's delete button.
        compose.besides(name, 1).performClick()
        compose.waitFor { fotos(mappeId).isEmpty }
        // The form shows a spinner while it reloads: wait for it to be back without the photo.
        compose.waitFor { compose.onAllNodesWithText("Kamera").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText(name).fetchSemanticsNodes().isEmpty() }

        // The camera writes into the FileProvider file that the app hands it.
        compose.onAllNodesWithText("Kamera")[1].performScrollTo().performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
            // The output URI that the app put into the intent; the test writes a JPEG into it
            // through the content resolver, as a camera app would.
            val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            activity.contentResolver.openOutputStream(output)!!.use {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            // No result data is needed, because the app uploads from the URI it kept.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        }
        // One photo again, because the gallery photo was deleted earlier.
        compose.waitFor { fotos(mappeId).size() == 1 }
        assertEquals("sauberkeit", fotos(mappeId)[0].asJsonObject["kategorie"].asString)
    }

    /**
     * Reads the folder's photos from the stub's mappen.php detail response.
     */
    private fun fotos(mappeId: Int) = stub.call("GET", "mappen.php?id=$mappeId").asJsonObject["data"].asJsonObject["fotos"].asJsonArray

    @Test fun signedFolderIsFinalizedAndReadOnly() = withApp { scenario ->
        val mappeId = stub.createMappe("""{"baustelle_id":1,"datum":"2026-12-10"}""")
        compose.signIn(stub)
        openFirstFolder()
        // The second node with this heading takes the swipe, which becomes a stroke whose end
        // hands the PNG to the form.
        compose.onAllNodesWithText("Unterschrift & Bestätigung")[1].performScrollTo().performTouchInput { swipeRight() }
        node("Abschließen").performClick()

        compose.waitFor { stub.mappen().single()["status"].asString == "abgeschlossen" }
        val signature = stub.call("GET", "mappen.php?id=$mappeId").asJsonObject["data"].asJsonObject["unterschrift_data"].asString
        // The signature is stored as a PNG data URI.
        assertTrue(signature.startsWith("data:image/png;base64,"))
        val png = Base64.decode(signature.substringAfter(","), Base64.DEFAULT)
        // Checks that the decoded bytes start with the PNG header.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
        assertEquals("abgeschlossen", scenario.viewModel<MappeFormViewModel>().mappe.value.status)

        // Back in the list; opened again the folder is read-only.
        compose.waitForText("2026-12-10 · Abgeschlossen")
        // Opens the folder again after finalizing.
        compose.onNodeWithText("Dach Lagerhalle Nord").performClick()
        compose.waitForText("Abgeschlossen")
        // A finished folder offers neither saving nor finalizing.
        compose.onNodeWithText("Entwurf speichern").assertDoesNotExist()
        compose.onNodeWithText("Abschließen").assertDoesNotExist()
    }

    @Test fun finalizeNeedsASavedAndSignedFolder() = withApp {
        stub.createMappe("""{"baustelle_id":1,"datum":"2026-12-10"}""")
        compose.signIn(stub)
        // A folder saved before does not make the next new one count as saved.
        compose.onNodeWithContentDescription("Neue Baustellenmappe").performClick()
        pick("Baustelle auswählen", "Schule am Park")
        node("Entwurf speichern").performClick()
        compose.waitForText("Speichern")
        compose.onNodeWithContentDescription("Zurück").performClick()
        compose.onNodeWithContentDescription("Neue Baustellenmappe").performClick()
        // The fresh form shows the draft button and no success message, so nothing from the
        // previous save carried over.
        node("Entwurf speichern").assertExists()
        compose.onNodeWithText("Erfolg").assertDoesNotExist()
        // Finalizing an unsaved folder is refused with a message.
        node("Abschließen").performClick()
        compose.waitForText("Bitte zuerst als Entwurf speichern")
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithContentDescription("Zurück").performClick()

        openFirstFolder()
        // The existing folder has been saved but not signed, so finalizing asks for a signature.
        node("Abschließen").performClick()
        compose.waitForText("Bitte zuerst unterschreiben")
        // Neither attempt changed a status, so both folders are still drafts.
        assertEquals(listOf("entwurf", "entwurf"), stub.mappen().map { it["status"].asString })
    }

    @Test fun removingPresenceRemovesWelding() = withApp { scenario ->
        compose.signIn(stub)
        compose.onNodeWithContentDescription("Neue Baustellenmappe").performClick()
        staff("Max Arbeiter").performClick()
        staff("Max Arbeiter", 1).performClick()
        val form = scenario.viewModel<MappeFormViewModel>()
        assertEquals(listOf(2), form.mappe.value.mitarbeiterSchweisst)
        // Removing the presence also drops the person from the welding list.
        staff("Max Arbeiter").performClick()
        assertEquals(emptyList<Int>(), form.mappe.value.mitarbeiterAnwesend)
        assertEquals(emptyList<Int>(), form.mappe.value.mitarbeiterSchweisst)
        // Only one node with the name is left, so the welding row went away together with the
        // presence.
        assertEquals(1, compose.onAllNodesWithText("Max Arbeiter").fetchSemanticsNodes().size)
    }

    @Test fun compressorWritesJpegWithinItsBound() {
        // Builds a PNG of the given size as the input to compress.
        fun png(w: Int, h: Int) = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()

        val large = ImageCompressor.compress(png(4000, 2000))
        // Checks the JPEG start marker.
        assertEquals(listOf(0xFF, 0xD8), large.take(2).map { it.toInt() and 0xFF })
        val decoded = BitmapFactory.decodeByteArray(large, 0, large.size)
        // 4000×2000 becomes 1920×960, because the longer side is capped at MAX_SIDE and the ratio
        // is kept.
        assertEquals(ImageCompressor.MAX_SIDE, decoded.width)
        assertEquals(ImageCompressor.MAX_SIDE / 2, decoded.height)

        val small = ImageCompressor.compress(png(300, 200))
        val smallDecoded = BitmapFactory.decodeByteArray(small, 0, small.size)
        // Smaller than the bound, so the size stays at 300×200.
        assertEquals(300 to 200, smallDecoded.width to smallDecoded.height)
    }
}
