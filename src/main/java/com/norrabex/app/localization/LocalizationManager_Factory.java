/*
 * Creates a LocalizationManager by calling its constructor with a PreferencesManager from the
 * provider. Both get and newInstance build a new instance each time, whereas the AppModule factory
 * routes creation through the module method.
 */
package com.norrabex.app.localization;

import com.norrabex.app.data.local.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationManager_Factory implements Factory<LocalizationManager> {
  private final Provider<PreferencesManager> prefsProvider;

  public LocalizationManager_Factory(Provider<PreferencesManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocalizationManager get() {
    return newInstance(prefsProvider.get());
  }

  public static LocalizationManager_Factory create(Provider<PreferencesManager> prefsProvider) {
    return new LocalizationManager_Factory(prefsProvider);
  }

  public static LocalizationManager newInstance(PreferencesManager prefs) {
    return new LocalizationManager(prefs);
  }
}
