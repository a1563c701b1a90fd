/*
 * Registers EinbuchenViewModel in Hilt's ViewModel maps under a lazily resolved class key.
 * BindsModule exposes the instance as a ViewModel, and KeyModule adds a true entry for the same
 * class key.
 */
package com.norrabex.app.ui.einbuchen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EinbuchenViewModel_HiltModules {
  private EinbuchenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EinbuchenViewModel.class)
    public abstract ViewModel binds(EinbuchenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EinbuchenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
