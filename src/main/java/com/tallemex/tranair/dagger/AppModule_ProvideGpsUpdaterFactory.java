/*
 * Adapts provideGpsUpdater to a Dagger Factory. It stores the module and five providers: the
 * location bus, the vehicle status bus, the job status bus, Dispatch and AppSettings. Each get()
 * resolves all five left to right, passes them to the module and returns the GpsUpdater, throwing
 * NullPointerException if the module returns null.
 */
package com.tallemex.tranair.dagger;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.VehicleStatus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the GpsUpdater that reports positions to dispatch.
 * Each get() calls provideGpsUpdater again.
 */
public final class AppModule_ProvideGpsUpdaterFactory implements Factory<GpsUpdater> {
  private final AppModule module;

  private final Provider<EventBus<EventWrapper<Location>>> locationBusProvider;

  private final Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider;

  /**
   * This is the same EventBus<JobStatusEvent> key that the JobFactory binding takes, so both
   * receive whatever that one binding supplies.
   */
  private final Provider<EventBus<JobStatusEvent>> jobStatusBusProvider;

  /**
   * Dispatch is resolved on every get(). If building it is costly or stateful, that work repeats
   * unless its own provider caches.
   */
  private final Provider<Dispatch> dispatchProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public AppModule_ProvideGpsUpdaterFactory(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Dispatch> dispatchProvider,
      Provider<AppSettings> appSettingsProvider) {
    // Each assert runs only when assertions are enabled. With them off, a null provider is stored
    // and fails with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert locationBusProvider != null;
    this.locationBusProvider = locationBusProvider;
    assert vehicleStatusBusProvider != null;
    this.vehicleStatusBusProvider = vehicleStatusBusProvider;
    assert jobStatusBusProvider != null;
    this.jobStatusBusProvider = jobStatusBusProvider;
    assert dispatchProvider != null;
    this.dispatchProvider = dispatchProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public GpsUpdater get() {
    // All five dependencies are fetched before the module runs, so a failure in any provider
    // leaves no partly built updater.
    GpsUpdater provided = module.provideGpsUpdater(locationBusProvider.get(), vehicleStatusBusProvider.get(), jobStatusBusProvider.get(), dispatchProvider.get(), appSettingsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GpsUpdater> create(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<Dispatch> dispatchProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new AppModule_ProvideGpsUpdaterFactory(module, locationBusProvider, vehicleStatusBusProvider, jobStatusBusProvider, dispatchProvider, appSettingsProvider);
  }
}
