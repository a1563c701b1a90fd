package com.norrabex.app

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class NorrabexApp : Hilt_NorrabexApp()
