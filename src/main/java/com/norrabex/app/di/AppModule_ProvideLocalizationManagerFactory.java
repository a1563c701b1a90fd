/*
 * Supplies a LocalizationManager to the dependency graph. It hands a PreferencesManager, fetched
 * from its provider on each get call, to the provideLocalizationManager method of the AppModule
 * singleton.
 */
package com.norrabex.app.di;

import com.norrabex.app.data.local.PreferencesManager;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocalizationManagerFactory implements Factory<LocalizationManager> {
  private final Provider<PreferencesManager> prefsProvider;

  public AppModule_ProvideLocalizationManagerFactory(Provider<PreferencesManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocalizationManager get() {
    return provideLocalizationManager(prefsProvider.get());
  }

  public static AppModule_ProvideLocalizationManagerFactory create(
      Provider<PreferencesManager> prefsProvider) {
    return new AppModule_ProvideLocalizationManagerFactory(prefsProvider);
  }

  public static LocalizationManager provideLocalizationManager(PreferencesManager prefs) {
    // checkNotNullFromProvides throws if the module method returns null, so a null surfaces here
    // rather than later in whatever consumes the manager.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocalizationManager(prefs));
  }
}
