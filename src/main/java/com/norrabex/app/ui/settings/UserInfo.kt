/*
 * Carries the three user fields that SettingsViewModel.getUserInfo copies from User.
 */
package com.norrabex.app.ui.settings

data class UserInfo(
    val name: String,
    val username: String,
    val rolle: String,
)
