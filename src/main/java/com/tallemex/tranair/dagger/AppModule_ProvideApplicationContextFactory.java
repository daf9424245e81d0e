/*
 * Wraps the module's provideApplicationContext as a Dagger Factory: the constructor stores the
 * module, and get() asks the module for the context and rejects a null result.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the application context the module keeps.
 * Each get() calls provideApplicationContext again.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(
      AppModule module) {
    // The assert runs only when assertions are enabled. When they are off, a null module is stored
    // and the first get() throws NullPointerException instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(
      AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}
