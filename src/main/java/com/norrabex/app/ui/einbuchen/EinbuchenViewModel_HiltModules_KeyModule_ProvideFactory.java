/*
 * Exposes the Einbuchen KeyModule's constant true through the Factory interface. create hands out
 * one shared instance from a nested holder class, which the JVM initializes lazily and
 * thread-safely on first use.
 */
package com.norrabex.app.ui.einbuchen;

import dagger.internal.Factory;

public final class EinbuchenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EinbuchenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EinbuchenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EinbuchenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EinbuchenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
