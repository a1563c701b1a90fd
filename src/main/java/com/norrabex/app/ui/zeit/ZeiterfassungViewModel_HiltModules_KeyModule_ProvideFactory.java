/*
 * Exposes KeyModule's constant true for ZeiterfassungViewModel as a Factory of Boolean. create
 * hands out one shared instance, and get boxes the value returned through the static provide.
 */
package com.norrabex.app.ui.zeit;

import dagger.internal.Factory;

public final class ZeiterfassungViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ZeiterfassungViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ZeiterfassungViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only when create first runs, so the lone instance is built lazily and once, with class
   * initialisation guarding concurrent first calls.
   */
  private static final class InstanceHolder {
    private static final ZeiterfassungViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZeiterfassungViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
