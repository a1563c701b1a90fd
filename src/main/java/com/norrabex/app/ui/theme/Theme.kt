/*
 * Wraps composable content in MaterialTheme, using one fixed light scheme built from the Norrabex
 * colors.
 */
package com.norrabex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only five slots are set here; every other role keeps the lightColorScheme default.
 */
private val LightColors = lightColorScheme(
    primary = NorrabexGreen,
    onPrimary = Color.White,
    secondary = NorrabexYellow,
    background = NorrabexBackground,
    surface = Color.White,
)

@Composable
fun NorrabexTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColors,
        content = content,
    )
}
