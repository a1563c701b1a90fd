/*
 * Builds SettingsViewModel instances from providers of PreferencesManager and LocalizationManager.
 * The providers are kept for the factory's lifetime, and get reads both on every call and forwards
 * them to newInstance, so no view model is reused between calls.
 */
package com.norrabex.app.ui.settings;

import com.norrabex.app.data.local.PreferencesManager;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferencesManager> prefsProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public SettingsViewModel_Factory(Provider<PreferencesManager> prefsProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.prefsProvider = prefsProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are queried in constructor-argument order, which matches the parameter order of
    // newInstance.
    return newInstance(prefsProvider.get(), localizationProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<PreferencesManager> prefsProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new SettingsViewModel_Factory(prefsProvider, localizationProvider);
  }

  /**
   * Bypasses the providers entirely; callers must pass both dependencies already resolved.
   */
  public static SettingsViewModel newInstance(PreferencesManager prefs,
      LocalizationManager localization) {
    return new SettingsViewModel(prefs, localization);
  }
}
