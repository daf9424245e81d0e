/*
 * Adapts provideMainThreadExecutor to a Dagger Factory with no dependencies: get() asks the module
 * for an Executor and throws NullPointerException if it returns null.
 */
package com.tallemex.tranair.dagger;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

/**
 * Supplies the executor every bus delivers through.
 * Each get() calls provideMainThreadExecutor again.
 */
public final class AppModule_ProvideMainThreadExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  public AppModule_ProvideMainThreadExecutorFactory(
      AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {
    // The exception bus and both job buses take an Executor, so without this check a null would
    // reach every bus built from this binding.
    Executor provided = module.provideMainThreadExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(
      AppModule module) {
    return new AppModule_ProvideMainThreadExecutorFactory(module);
  }
}
