/*
 * Supplies the String event bus by passing the current executor and exception bus to
 * AppModule.provideBookBus on every get() call. Whatever the module returns is checked for null
 * before it goes back to the caller.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideBookBusFactory implements Factory<EventBus<String>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideBookBusFactory(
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
  public EventBus<String> get() {  
    // Each call asks the module again, so any sharing of one bus comes from the scoping the
    // component applies around this factory, not from the factory itself.
    EventBus<String> provided = module.provideBookBus(executorProvider.get(), exceptionBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Forwards its arguments unchanged to the constructor.
   */
  public static Factory<EventBus<String>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {  
    return new AppModule_ProvideBookBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
