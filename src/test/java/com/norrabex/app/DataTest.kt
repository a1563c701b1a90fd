/*
 * Robolectric tests of the data layer without any UI. They cover the localization lookup and its
 * saved language, the pending-upload DAO's queries and their sort order, and the Gson adapter that
 * reads the aktiv flag. Objects are built directly, with the app module's providers used for the
 * database, and preferences are cleared before each test.
 */
package com.norrabex.app

import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.data.model.AdminFahrzeug
import com.norrabex.app.data.model.PendingUpload
import com.norrabex.app.data.remote.BoolIntAdapter
import com.norrabex.app.di.AppModule
import com.norrabex.app.localization.LocalizationManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * A getter, so every use builds a new PreferencesManager over the same stored preferences;
     * this is how the test shows that a restart reads the saved language.
     */
    private val prefs get() = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Before fun reset() = clearPreferences()

    @Test fun localizationUsesTheSavedLanguageThenGermanThenTheKey() {
        // With no saved language, German texts are returned.
        val localization = LocalizationManager(prefs)
        assertEquals("Mappen", localization.t("tab.mappen"))
        localization.setLanguage("en")
        assertEquals("Folders", localization.t("tab.mappen"))
        // An unknown key comes back unchanged.
        assertEquals("no.such.key", localization.t("no.such.key"))
        // Saved, so a new start reads it.
        assertEquals("en", runBlocking { prefs.languageFlow.first() })
        assertEquals("Folders", LocalizationManager(prefs).t("tab.mappen"))
        // An unsupported code falls back to German.
        localization.setLanguage("fr")
        assertEquals("Mappen", localization.t("tab.mappen"))
    }

    @Test fun pendingUploadsAreQueuedListedUpdatedAndDeleted() = runBlocking {
        val db = AppModule.provideDatabase(ApplicationProvider.getApplicationContext())
        val dao = AppModule.providePendingUploadDao(db)
        // Inserted out of capture order, so the expected order can only come from the queries.
        listOf(300L, 100L, 200L).forEach { dao.insert(PendingUpload(mappeId = 7, kategorie = "sauberkeit", localPath = "/p/$it", fileName = "$it.jpg", capturedAt = it)) }
        // A synced row, which getPending must skip but getAll still lists.
        dao.insert(PendingUpload(mappeId = 7, kategorie = "sauberkeit", localPath = "/p/0", fileName = "0.jpg", status = "synced", capturedAt = 0))

        // New uploads are pending, oldest capture first.
        val pending = dao.getPending()
        assertEquals(listOf(100L, 200L, 300L), pending.map { it.capturedAt })
        // getAll sorts by newest capture first and includes synced rows.
        assertEquals(listOf(300L, 200L, 100L, 0L), dao.getAll().first().map { it.capturedAt })

        // pending[0] is the row captured at 100; once it is marked synced it leaves the pending
        // list.
        dao.updateStatus(pending[0].id, "synced")
        assertEquals(listOf(200L, 300L), dao.getPending().map { it.capturedAt })
        // Deleting pending[1], captured at 200, removes it from getAll as well.
        dao.delete(pending[1])
        assertEquals(listOf(300L, 100L, 0L), dao.getAll().first().map { it.capturedAt })
        db.close()
    }

    @Test fun aktivIsReadFromNumbersAndText() {
        // Registered for the primitive boolean type, so it covers non-null Boolean fields such as
        // aktiv.
        val gson = GsonBuilder().registerTypeAdapter(java.lang.Boolean.TYPE, BoolIntAdapter()).create()
        // The number 1 and the text true read as true, and the number 0 and the text 0 read as
        // false.
        val json = """[{"id":1,"kennzeichen":"A","aktiv":1},{"id":2,"kennzeichen":"B","aktiv":0},
            {"id":3,"kennzeichen":"C","aktiv":"true"},{"id":4,"kennzeichen":"D","aktiv":"0"}]"""
        val rows: List<AdminFahrzeug> = gson.fromJson(json, object : TypeToken<List<AdminFahrzeug>>() {}.type)
        assertEquals(listOf(true, false, true, false), rows.map { it.aktiv })
    }
}
