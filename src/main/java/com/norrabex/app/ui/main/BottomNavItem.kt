/*
 * Bundles one bottom navigation entry's label key, icon and route as an immutable value.
 */
package com.norrabex.app.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(val labelKey: String, val icon: ImageVector, val route: String)
