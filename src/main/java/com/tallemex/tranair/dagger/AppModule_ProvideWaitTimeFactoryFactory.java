/*
 * Builds the WaitTimeFactory by resolving five dependencies and passing them to
 * AppModule.provideWaitTimeFactory. In order, these are Dispatch, the JobStatusEvent bus, an
 * Android Context, the WaitTimeUpdateEvent bus and the MeterDisplayEvent bus. Unlike the soft
 * meter factory, it takes no location bus. The constructor, create and the module call all use
 * this same parameter order. Nothing is cached, so each get re-resolves every provider.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideWaitTimeFactoryFactory
    implements Factory<WaitTimeFactory> {
  private final AppModule module;

  private final Provider<Dispatch> dispatchProvider;

  private final Provider<EventBus<JobStatusEvent>> jobStatusBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Its element type matches the bus that AppModule.provideWaitTimeUpdateBus returns.
   */
  private final Provider<EventBus<WaitTimeUpdateEvent>> waitTimeMeterBusProvider;

  private final Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider;

  public AppModule_ProvideWaitTimeFactoryFactory(
      AppModule module,
      Provider<Dispatch> dispatchProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Context> contextProvider,
      Provider<EventBus<WaitTimeUpdateEvent>> waitTimeMeterBusProvider,
      Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider) {
    // Each assert runs only with assertions enabled; when disabled, a null provider is kept and
    // get throws NullPointerException when it calls it.
    assert module != null;
    this.module = module;
    assert dispatchProvider != null;
    this.dispatchProvider = dispatchProvider;
    assert jobStatusBusProvider != null;
    this.jobStatusBusProvider = jobStatusBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert waitTimeMeterBusProvider != null;
    this.waitTimeMeterBusProvider = waitTimeMeterBusProvider;
    assert meterDisplayEventBusProvider != null;
    this.meterDisplayEventBusProvider = meterDisplayEventBusProvider;
  }

  @Override
  public WaitTimeFactory get() {
    // Arguments are evaluated left to right, so Dispatch is resolved first and the meter display
    // bus last; a failing provider aborts before provideWaitTimeFactory runs.
    WaitTimeFactory provided =
        module.provideWaitTimeFactory(
            dispatchProvider.get(),
            jobStatusBusProvider.get(),
            contextProvider.get(),
            waitTimeMeterBusProvider.get(),
            meterDisplayEventBusProvider.get());
    // Only null is refused; any non-null WaitTimeFactory from the module is returned as is.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WaitTimeFactory> create(
      AppModule module,
      Provider<Dispatch> dispatchProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Context> contextProvider,
      Provider<EventBus<WaitTimeUpdateEvent>> waitTimeMeterBusProvider,
      Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider) {
    return new AppModule_ProvideWaitTimeFactoryFactory(
        module,
        dispatchProvider,
        jobStatusBusProvider,
        contextProvider,
        waitTimeMeterBusProvider,
        meterDisplayEventBusProvider);
  }
}
