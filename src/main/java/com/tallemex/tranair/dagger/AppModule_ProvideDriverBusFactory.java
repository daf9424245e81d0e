/*
 * Supplies the Driver event bus by passing the current executor and exception bus to
 * AppModule.provideDriverBus on each get(). The module builds a StickyEventBus, but the factory
 * exposes it only as EventBus<Driver>. A null result is rejected with a NullPointerException.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Driver;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideDriverBusFactory implements Factory<EventBus<Driver>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideDriverBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<Driver> get() {  
    // The executor is fetched before the exception bus, matching the module method's parameter
    // order.
    EventBus<Driver> provided = module.provideDriverBus(executorProvider.get(), exceptionBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Forwards to the constructor with the module and both providers unchanged.
   */
  public static Factory<EventBus<Driver>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {  
    return new AppModule_ProvideDriverBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
