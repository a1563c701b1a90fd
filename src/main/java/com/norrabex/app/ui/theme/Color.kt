package com.norrabex.app.ui.theme

import androidx.compose.ui.graphics.Color

// App colors
val NorrabexGreen = Color(0xFF4A7C59)         // Green (primary)
val NorrabexYellow = Color(0xFFF0AD4E)        // Yellow/gold (accent)
val NorrabexDark = Color(0xFF2C3E50)          // Dark blue-grey
/**
 * Alpha 0x26 is 38/255, about 15% opacity over the same RGB as NorrabexGreen.
 */
val NorrabexLightGreen = Color(0x264A7C59)    // Semi-transparent green
val NorrabexRed = Color(0xFFD9534F)           // Red (delete, inactive)
val NorrabexBackground = Color(0xFFF8F9FA)    // Light grey background
