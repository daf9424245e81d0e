/*
 * Supplies the EventBus carrying WaitTimeUpdateEvent values, built by
 * AppModule.provideWaitTimeUpdateBus from the Executor and exception EventBus that get resolves.
 * The same bus type is a constructor argument of AppModule_ProvideWaitTimeFactoryFactory.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideWaitTimeUpdateBusFactory
    implements Factory<EventBus<WaitTimeUpdateEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideWaitTimeUpdateBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These checks apply only when assertions are enabled; otherwise null arguments are stored and
    // fail at get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<WaitTimeUpdateEvent> get() {
    EventBus<WaitTimeUpdateEvent> provided =
        module.provideWaitTimeUpdateBus(executorProvider.get(), exceptionBusProvider.get());
    // A null bus from the module is turned into a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<WaitTimeUpdateEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideWaitTimeUpdateBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
