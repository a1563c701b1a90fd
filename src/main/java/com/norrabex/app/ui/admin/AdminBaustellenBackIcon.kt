/*
 * Holds a composable lambda that draws an ArrowBack icon labelled "Back", with no tint, so it
 * takes the surrounding content color.
 */
package com.norrabex.app.ui.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val AdminBaustellenBackIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Back") }
