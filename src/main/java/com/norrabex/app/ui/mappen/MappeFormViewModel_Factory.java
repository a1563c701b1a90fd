/*
 * Builds MappeFormViewModel instances from an ApiService provider and a LocalizationManager
 * provider, both held for the factory's lifetime. get asks each provider anew and passes the
 * results to newInstance, so every call constructs a separate view model.
 */
package com.norrabex.app.ui.mappen;

import com.norrabex.app.data.remote.ApiService;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MappeFormViewModel_Factory implements Factory<MappeFormViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public MappeFormViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public MappeFormViewModel get() {
    return newInstance(apiServiceProvider.get(), localizationProvider.get());
  }

  /**
   * Only wraps the two providers; no dependency is resolved until get is called.
   */
  public static MappeFormViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new MappeFormViewModel_Factory(apiServiceProvider, localizationProvider);
  }

  /**
   * Takes already-resolved dependencies, so it does no provider lookups and simply calls the
   * constructor.
   */
  public static MappeFormViewModel newInstance(ApiService apiService,
      LocalizationManager localization) {
    return new MappeFormViewModel(apiService, localization);
  }
}
