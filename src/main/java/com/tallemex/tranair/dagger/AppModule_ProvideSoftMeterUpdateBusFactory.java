/*
 * Supplies the EventBus on which SoftMeterUpdateMeterEvent values travel.
 * AppModule.provideSoftMeterUpdateBus builds it from the Executor and exception EventBus that get
 * pulls from its providers. The same bus type is a constructor argument of
 * AppModule_ProvideSoftMeterFactoryFactory.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideSoftMeterUpdateBusFactory
    implements Factory<EventBus<SoftMeterUpdateMeterEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideSoftMeterUpdateBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These null checks take effect only when assertions are enabled; otherwise a null provider
    // fails later, inside get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<SoftMeterUpdateMeterEvent> get() {
    EventBus<SoftMeterUpdateMeterEvent> provided =
        module.provideSoftMeterUpdateBus(executorProvider.get(), exceptionBusProvider.get());
    // A null from the module method becomes a NullPointerException with a fixed message.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<SoftMeterUpdateMeterEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideSoftMeterUpdateBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
