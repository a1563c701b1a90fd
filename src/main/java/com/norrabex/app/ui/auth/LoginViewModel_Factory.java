/*
 * Builds LoginViewModel instances from a PreferencesManager and an ApiService. The factory keeps
 * only the two providers. get resolves both on each call and hands them to newInstance, which
 * calls the constructor with preferences first and the API service second.
 */
package com.norrabex.app.ui.auth;

import com.norrabex.app.data.local.PreferencesManager;
import com.norrabex.app.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<PreferencesManager> prefsProvider;

  private final Provider<ApiService> apiServiceProvider;

  public LoginViewModel_Factory(Provider<PreferencesManager> prefsProvider,
      Provider<ApiService> apiServiceProvider) {
    this.prefsProvider = prefsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call constructs a new LoginViewModel with freshly resolved dependencies; this factory
    // caches nothing itself.
    return newInstance(prefsProvider.get(), apiServiceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<PreferencesManager> prefsProvider,
      Provider<ApiService> apiServiceProvider) {
    return new LoginViewModel_Factory(prefsProvider, apiServiceProvider);
  }

  public static LoginViewModel newInstance(PreferencesManager prefs, ApiService apiService) {
    return new LoginViewModel(prefs, apiService);
  }
}
