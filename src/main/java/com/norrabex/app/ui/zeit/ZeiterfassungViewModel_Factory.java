/*
 * Builds ZeiterfassungViewModel instances from an ApiService provider and a LocalizationManager
 * provider held in final fields. get resolves both providers each time and hands them to
 * newInstance, which calls the constructor, so every request gets a fresh view model.
 */
package com.norrabex.app.ui.zeit;

import com.norrabex.app.data.remote.ApiService;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZeiterfassungViewModel_Factory implements Factory<ZeiterfassungViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public ZeiterfassungViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ZeiterfassungViewModel get() {
    return newInstance(apiServiceProvider.get(), localizationProvider.get());
  }

  /**
   * Static creation path that only stores the providers; it triggers no lookups itself.
   */
  public static ZeiterfassungViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new ZeiterfassungViewModel_Factory(apiServiceProvider, localizationProvider);
  }

  /**
   * Shared by get and by callers holding resolved dependencies; the argument order must match the
   * constructor's.
   */
  public static ZeiterfassungViewModel newInstance(ApiService apiService,
      LocalizationManager localization) {
    return new ZeiterfassungViewModel(apiService, localization);
  }
}
