/*
 * Renders a button label: one Text showing what the view model's t returns for the key
 * "common.cancel".
 */
package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class CancelButtonContent(private val viewModel: AdminViewModel) {
    @Composable
    fun invoke(rowScope: RowScope) {
        Text(viewModel.t("common.cancel"))
    }
}
