/*
 * Builds AdminViewModel instances from an ApiService and a LocalizationManager. get pulls both
 * from their providers at call time and passes them to newInstance. newInstance calls the
 * constructor with the service first and the localization manager second.
 */
package com.norrabex.app.ui.admin;

import com.norrabex.app.data.remote.ApiService;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminViewModel_Factory implements Factory<AdminViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public AdminViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public AdminViewModel get() {
    // Dependencies are resolved only when a view model is requested, not when the factory is
    // built. create therefore just stores the providers and touches none of them.
    return newInstance(apiServiceProvider.get(), localizationProvider.get());
  }

  public static AdminViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new AdminViewModel_Factory(apiServiceProvider, localizationProvider);
  }

  public static AdminViewModel newInstance(ApiService apiService,
      LocalizationManager localization) {
    return new AdminViewModel(apiService, localization);
  }
}
