/*
 * Builds MainViewModel instances for dependency injection from three providers: an ApiService, a
 * PreferencesManager and a LocalizationManager. The providers are stored when the factory is
 * constructed and read again on each get call, so each call yields a new view model built from
 * whatever instances the providers hand out at that moment.
 */
package com.norrabex.app.ui.main;

import com.norrabex.app.data.local.PreferencesManager;
import com.norrabex.app.data.remote.ApiService;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PreferencesManager> prefsProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public MainViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<PreferencesManager> prefsProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public MainViewModel get() {
    // Each provider is asked in argument order on every call, and nothing is cached here, so two
    // calls give two distinct view models.
    return newInstance(apiServiceProvider.get(), prefsProvider.get(), localizationProvider.get());
  }

  public static MainViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<PreferencesManager> prefsProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new MainViewModel_Factory(apiServiceProvider, prefsProvider, localizationProvider);
  }

  /**
   * Static so code that already holds the three dependencies can build the view model without
   * going through any provider.
   */
  public static MainViewModel newInstance(ApiService apiService, PreferencesManager prefs,
      LocalizationManager localization) {
    return new MainViewModel(apiService, prefs, localization);
  }
}
