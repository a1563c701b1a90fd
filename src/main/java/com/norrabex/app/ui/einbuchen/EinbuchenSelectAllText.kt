/*
 * Shows the translated select-all label as small text in NorrabexGreen.
 */
package com.norrabex.app.ui.einbuchen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.norrabex.app.ui.main.MainViewModel
import com.norrabex.app.ui.theme.NorrabexGreen

/**
 * Its RowScope receiver means it can only be placed in row content, such as selectAllLabel's
 * lambda.
 */
@Composable
fun RowScope.EinbuchenSelectAllText(
    mainViewModel: MainViewModel
) {
    Text(
        text = translate(mainViewModel, "zeit.select_all"),
        color = NorrabexGreen,
        style = MaterialTheme.typography.bodySmall
    )
}
