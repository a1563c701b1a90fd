/*
 * Registers ZeiterfassungViewModel under a single lazy class key in two Dagger map multibindings.
 * BindsModule contributes the injected instance as a ViewModel, and KeyModule contributes a
 * Boolean true for the same key.
 */
package com.norrabex.app.ui.zeit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ZeiterfassungViewModel_HiltModules {
  private ZeiterfassungViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ZeiterfassungViewModel.class)
    public abstract ViewModel binds(ZeiterfassungViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ZeiterfassungViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
