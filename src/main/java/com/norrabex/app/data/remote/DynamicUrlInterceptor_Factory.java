/*
 * Builds a DynamicUrlInterceptor from a PreferencesManager taken from its Provider. Each get call
 * asks the provider again and constructs a new interceptor. Callers can use create to build the
 * factory, or newInstance to build the interceptor directly.
 */
package com.norrabex.app.data.remote;

import com.norrabex.app.data.local.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicUrlInterceptor_Factory implements Factory<DynamicUrlInterceptor> {
  private final Provider<PreferencesManager> prefsProvider;

  public DynamicUrlInterceptor_Factory(Provider<PreferencesManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public DynamicUrlInterceptor get() {
    return newInstance(prefsProvider.get());
  }

  public static DynamicUrlInterceptor_Factory create(Provider<PreferencesManager> prefsProvider) {
    return new DynamicUrlInterceptor_Factory(prefsProvider);
  }

  public static DynamicUrlInterceptor newInstance(PreferencesManager prefs) {
    return new DynamicUrlInterceptor(prefs);
  }
}
