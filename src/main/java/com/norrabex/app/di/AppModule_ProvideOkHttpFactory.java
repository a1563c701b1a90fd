/*
 * Supplies the OkHttpClient by passing an AuthInterceptor and a DynamicUrlInterceptor into
 * AppModule.INSTANCE.provideOkHttp. get resolves both providers on every call and delegates to the
 * static provideOkHttp, which rejects a null result. How the two interceptors are attached to the
 * client is decided inside AppModule, not here.
 */
package com.norrabex.app.di;

import com.norrabex.app.data.remote.AuthInterceptor;
import com.norrabex.app.data.remote.DynamicUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<DynamicUrlInterceptor> dynamicUrlInterceptorProvider;

  public AppModule_ProvideOkHttpFactory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<DynamicUrlInterceptor> dynamicUrlInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.dynamicUrlInterceptorProvider = dynamicUrlInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the auth interceptor is resolved before the URL
    // interceptor on each call.
    return provideOkHttp(authInterceptorProvider.get(), dynamicUrlInterceptorProvider.get());
  }

  public static AppModule_ProvideOkHttpFactory create(
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<DynamicUrlInterceptor> dynamicUrlInterceptorProvider) {
    return new AppModule_ProvideOkHttpFactory(authInterceptorProvider, dynamicUrlInterceptorProvider);
  }

  public static OkHttpClient provideOkHttp(AuthInterceptor authInterceptor,
      DynamicUrlInterceptor dynamicUrlInterceptor) {
    // A null client from AppModule makes checkNotNullFromProvides throw, so get never returns
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttp(authInterceptor, dynamicUrlInterceptor));
  }
}
