/*
 * Adapts provideExceptionBus to a Dagger Factory: get() takes an Executor from its provider and
 * has the module build the bus on it, refusing a null result.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies the exception bus, which reports into no other bus.
 * Each get() calls provideExceptionBus again.
 */
public final class AppModule_ProvideExceptionBusFactory implements Factory<EventBus<Exception>> {
  private final AppModule module;

  /**
   * This is the only input. The job bus factories take this bus's type as their exception-bus
   * input, so taking it here as well would make the binding depend on itself.
   */
  private final Provider<Executor> executorProvider;

  public AppModule_ProvideExceptionBusFactory(
      AppModule module,
      Provider<Executor> executorProvider) {
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public EventBus<Exception> get() {
    EventBus<Exception> provided = module.provideExceptionBus(executorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<Exception>> create(
      AppModule module,
      Provider<Executor> executorProvider) {
    return new AppModule_ProvideExceptionBusFactory(module, executorProvider);
  }
}
