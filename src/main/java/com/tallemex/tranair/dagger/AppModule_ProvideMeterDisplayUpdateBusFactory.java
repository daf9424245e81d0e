/*
 * Wraps AppModule's meter display bus method as a Dagger Factory. The constructor (or create)
 * stores the module and two providers, and get() pulls an Executor and the Exception bus from them
 * and hands both to the module.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies the module's meter display bus. Each get() calls provideMeterDisplayUpdateBus again.
 */
public final class AppModule_ProvideMeterDisplayUpdateBusFactory implements Factory<EventBus<MeterDisplayEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideMeterDisplayUpdateBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These asserts run only when assertions are enabled. Without them a null argument is stored
    // and fails later, at get(), with a NullPointerException.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<MeterDisplayEvent> get() {
    // Both providers are asked afresh on each call, so the bus is built from whatever Executor and
    // Exception bus they return at that moment.
    EventBus<MeterDisplayEvent> provided = module.provideMeterDisplayUpdateBus(executorProvider.get(), exceptionBusProvider.get());
    // A null from the module becomes an immediate NullPointerException here, rather than a null
    // bus reaching the place it is injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<MeterDisplayEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideMeterDisplayUpdateBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
