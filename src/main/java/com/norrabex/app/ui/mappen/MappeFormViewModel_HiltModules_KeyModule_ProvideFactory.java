/*
 * Wraps KeyModule's constant true for MappeFormViewModel as a Factory of Boolean. get boxes the
 * result of the static provide, which only forwards to KeyModule.provide.
 */
package com.norrabex.app.ui.mappen;

import dagger.internal.Factory;

public final class MappeFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MappeFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MappeFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first create call, so the single shared factory is
   * built lazily and exactly once by class-initialisation rules.
   */
  private static final class InstanceHolder {
    private static final MappeFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MappeFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
