/*
 * Holds a composable lambda that draws a NorrabexGreen Edit icon, labelled "Edit" for screen
 * readers, smaller than the usual icon size.
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norrabex.app.ui.theme.NorrabexGreen

/**
 * The size modifier is passed third by position, where Icon takes its modifier, and shrinks the
 * icon from the 24.dp default to 20.dp.
 */
internal val AdminFahrzeugeEditIcon: @Composable () -> Unit = {
                                    Icon(
                                        Icons.Default.Edit, "Edit", Modifier.size(20.dp),
                                        tint = NorrabexGreen
                                    )
                                }
