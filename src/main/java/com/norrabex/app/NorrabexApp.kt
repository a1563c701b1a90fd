/*
 * Application class that lets Hilt set up the app-wide dependency container.
 */
package com.norrabex.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class NorrabexApp : Hilt_NorrabexApp()
