/*
 * Registers MappeFormViewModel in two Dagger map multibindings under the same lazy class key. The
 * abstract BindsModule exposes the injected instance as a ViewModel entry, while KeyModule
 * contributes a constant true entry to a Boolean map.
 */
package com.norrabex.app.ui.mappen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MappeFormViewModel_HiltModules {
  private MappeFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MappeFormViewModel.class)
    public abstract ViewModel binds(MappeFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MappeFormViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
