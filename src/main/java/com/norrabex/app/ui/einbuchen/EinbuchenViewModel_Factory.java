/*
 * Builds EinbuchenViewModel instances from an ApiService and a LocalizationManager. The factory
 * stores only providers. get resolves both at call time and passes them to newInstance, which
 * calls the constructor with the service first and the localization manager second.
 */
package com.norrabex.app.ui.einbuchen;

import com.norrabex.app.data.remote.ApiService;
import com.norrabex.app.localization.LocalizationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EinbuchenViewModel_Factory implements Factory<EinbuchenViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<LocalizationManager> localizationProvider;

  public EinbuchenViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public EinbuchenViewModel get() {
    // Nothing is resolved when create runs. Each get call fetches both dependencies anew and
    // constructs a separate view model, so caching is left to the providers or the caller.
    return newInstance(apiServiceProvider.get(), localizationProvider.get());
  }

  public static EinbuchenViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<LocalizationManager> localizationProvider) {
    return new EinbuchenViewModel_Factory(apiServiceProvider, localizationProvider);
  }

  public static EinbuchenViewModel newInstance(ApiService apiService,
      LocalizationManager localization) {
    return new EinbuchenViewModel(apiService, localization);
  }
}
