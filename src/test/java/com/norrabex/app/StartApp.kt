/*
 * Launches MainActivity under Robolectric with native graphics, signs in through the sign-in
 * screen with the server, user and password read from system properties, then draws the activity's
 * decor view into a bitmap and writes it out as a PNG file. Sign-in waits for the main screen, so
 * the picture shows the screen after a successful sign-in.
 */
package com.norrabex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric (stubs/start.sh): MainActivity signs in to the server at
 * -Dstub.domain (the stub, localhost:8443) as -Dstub.user, and what it shows is saved to
 * target/app.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        clearPreferences()
        withApp { scenario ->
            val user = System.getProperty("stub.user", "admin")
            // The default password is the user name with a fixed suffix, the same rule that the
            // StubServer helpers use.
            compose.signIn(System.getProperty("stub.domain", "localhost:8443"), user, System.getProperty("stub.password", "${user}123"))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/app.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
