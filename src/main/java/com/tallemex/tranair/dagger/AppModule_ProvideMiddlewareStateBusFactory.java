/*
 * Adapts AppModule's MiddlewareState bus method to Dagger's Factory. The module and the Executor
 * and Exception bus providers are fixed at construction, and get() feeds the providers' current
 * values into the module and checks the result.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.MiddlewareState;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies the module's sticky MiddlewareState bus.
 * Each get() calls provideMiddlewareStateBus again.
 */
public final class AppModule_ProvideMiddlewareStateBusFactory implements Factory<EventBus<MiddlewareState>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideMiddlewareStateBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // The asserts only take effect with assertions enabled. Otherwise a null here is kept, and the
    // failure shows up on the first get().
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<MiddlewareState> get() {
    // The Executor and the Exception bus are fetched here, on every call, not at construction.
    EventBus<MiddlewareState> provided = module.provideMiddlewareStateBus(executorProvider.get(), exceptionBusProvider.get());
    // A null bus is refused with a NullPointerException instead of being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<MiddlewareState>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideMiddlewareStateBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
