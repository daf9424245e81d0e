/*
 * Builds the SoftMeterFactory by resolving six dependencies and passing them to
 * AppModule.provideSoftMeterFactory. In order, these are the location EventBus, Dispatch, the
 * JobStatusEvent bus, an Android Context, the SoftMeterUpdateMeterEvent bus and the
 * MeterDisplayEvent bus. The constructor and create take the providers in that same order. get
 * resolves them left to right at call time. Nothing is cached here, so each get call resolves all
 * six providers and invokes the module method again.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;
import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideSoftMeterFactoryFactory
    implements Factory<SoftMeterFactory> {
  private final AppModule module;

  /**
   * Locations arrive wrapped in EventWrapper, so this provider must supply a bus of
   * EventWrapper<Location>, not of bare Location.
   */
  private final Provider<EventBus<EventWrapper<Location>>> locationBusProvider;

  private final Provider<Dispatch> dispatchProvider;

  private final Provider<EventBus<JobStatusEvent>> jobStatusBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Its element type matches the bus that AppModule.provideSoftMeterUpdateBus returns.
   */
  private final Provider<EventBus<SoftMeterUpdateMeterEvent>> softMeterBusProvider;

  private final Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider;

  public AppModule_ProvideSoftMeterFactoryFactory(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<Dispatch> dispatchProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Context> contextProvider,
      Provider<EventBus<SoftMeterUpdateMeterEvent>> softMeterBusProvider,
      Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider) {
    // Each assert is checked only with assertions enabled; when they are off, a null is stored and
    // the first get throws NullPointerException on it.
    assert module != null;
    this.module = module;
    assert locationBusProvider != null;
    this.locationBusProvider = locationBusProvider;
    assert dispatchProvider != null;
    this.dispatchProvider = dispatchProvider;
    assert jobStatusBusProvider != null;
    this.jobStatusBusProvider = jobStatusBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert softMeterBusProvider != null;
    this.softMeterBusProvider = softMeterBusProvider;
    assert meterDisplayEventBusProvider != null;
    this.meterDisplayEventBusProvider = meterDisplayEventBusProvider;
  }

  @Override
  public SoftMeterFactory get() {
    // Providers are resolved left to right, so the location bus is obtained first and the meter
    // display bus last; an exception from any provider stops get before the module method is
    // called.
    SoftMeterFactory provided =
        module.provideSoftMeterFactory(
            locationBusProvider.get(),
            dispatchProvider.get(),
            jobStatusBusProvider.get(),
            contextProvider.get(),
            softMeterBusProvider.get(),
            meterDisplayEventBusProvider.get());
    // Only a null factory is rejected here; whatever non-null object the module returns is passed
    // on unchanged.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SoftMeterFactory> create(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<Dispatch> dispatchProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Context> contextProvider,
      Provider<EventBus<SoftMeterUpdateMeterEvent>> softMeterBusProvider,
      Provider<EventBus<MeterDisplayEvent>> meterDisplayEventBusProvider) {
    return new AppModule_ProvideSoftMeterFactoryFactory(
        module,
        locationBusProvider,
        dispatchProvider,
        jobStatusBusProvider,
        contextProvider,
        softMeterBusProvider,
        meterDisplayEventBusProvider);
  }
}
