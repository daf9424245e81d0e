/*
 * Builds the EventBus for OdometerReading values on demand. get takes an Executor and the
 * exception EventBus from the stored providers and passes them to AppModule.provideOdometerBus.
 * The constructor or create only stores references and resolves nothing, and each get call runs
 * the whole call again.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.OdometerReading;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideOdometerBusFactory
    implements Factory<EventBus<OdometerReading>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideOdometerBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // Assertions are checked only when the JVM runs with them enabled; when they are off, a null
    // argument is stored and first fails inside get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<OdometerReading> get() {
    EventBus<OdometerReading> provided =
        module.provideOdometerBus(executorProvider.get(), exceptionBusProvider.get());
    // A null from the module method becomes a NullPointerException here, so callers never receive
    // a null bus.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<OdometerReading>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideOdometerBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
