/*
 * Supplies the EventBus for VehicleStatus values. get resolves an Executor and the exception
 * EventBus from its providers and passes them to AppModule.provideVehicleStatusBus. Because the
 * result is not stored, each get call resolves both providers and calls the module method again.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.VehicleStatus;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideVehicleStatusBusFactory
    implements Factory<EventBus<VehicleStatus>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideVehicleStatusBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // Checked only when assertions are enabled; a null slipped past them throws
    // NullPointerException from get instead.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<VehicleStatus> get() {
    EventBus<VehicleStatus> provided =
        module.provideVehicleStatusBus(executorProvider.get(), exceptionBusProvider.get());
    // Rejects a null result so consumers can rely on a non-null bus.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<VehicleStatus>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideVehicleStatusBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
