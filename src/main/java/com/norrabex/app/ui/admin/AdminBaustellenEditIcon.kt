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
 * Drawn at 20.dp, below Icon's 24.dp default, and tinted NorrabexGreen instead of the current
 * content color; "Edit" is the label screen readers announce.
 */
internal val AdminBaustellenEditIcon: @Composable () -> Unit = {
                                    Icon(
                                        Icons.Default.Edit,
                                        "Edit",
                                        modifier = Modifier.size(20.dp),
                                        tint = NorrabexGreen
                                    )
                                }
