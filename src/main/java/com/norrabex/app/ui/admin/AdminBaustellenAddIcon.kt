/*
 * Holds a composable lambda that draws the filled AddCircle icon tinted NorrabexGreen, announced
 * as "Add" to screen readers.
 */
package com.norrabex.app.ui.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.norrabex.app.ui.theme.NorrabexGreen

internal val AdminBaustellenAddIcon: @Composable () -> Unit = { Icon(Icons.Default.AddCircle, "Add", tint = NorrabexGreen) }
