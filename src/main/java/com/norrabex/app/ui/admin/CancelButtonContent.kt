package com.norrabex.app.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget

private class CancelButtonContent(private val viewModel: AdminViewModel) {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    fun invoke(outlinedButton: RowScope) {
        // The label is the result of viewModel.t for the key common.cancel.
        Text(this.viewModel.t("common.cancel"))
    }
}
