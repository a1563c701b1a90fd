/*
 * Supplies the PendingUploadDao by taking the AppDatabase from its provider and asking
 * AppModule.INSTANCE for the DAO. The result is checked for null before it is returned.
 */
package com.norrabex.app.di;

import com.norrabex.app.data.local.AppDatabase;
import com.norrabex.app.data.local.PendingUploadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePendingUploadDaoFactory implements Factory<PendingUploadDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePendingUploadDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingUploadDao get() {
    // The database is fetched from the provider on each call, so whether the same AppDatabase is
    // reused depends on how that provider is scoped.
    return providePendingUploadDao(dbProvider.get());
  }

  public static AppModule_ProvidePendingUploadDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePendingUploadDaoFactory(dbProvider);
  }

  public static PendingUploadDao providePendingUploadDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePendingUploadDao(db));
  }
}
