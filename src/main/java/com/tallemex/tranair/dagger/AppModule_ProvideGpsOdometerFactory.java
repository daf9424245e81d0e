/*
 * Adapts provideGpsOdometer to a Dagger Factory. It holds the module plus providers for the
 * location bus, the OdometerReading bus and AppSettings. get() resolves all three in that order,
 * passes them to the module and returns the odometer, throwing NullPointerException if the module
 * returns null.
 */
package com.tallemex.tranair.dagger;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.devices.drivers.OdometerReading;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the GPS odometer. Each get() calls provideGpsOdometer again.
 */
public final class AppModule_ProvideGpsOdometerFactory implements Factory<GpsOdometer> {
  private final AppModule module;

  /**
   * The two bus providers are separate bindings: locations come typed as EventWrapper<Location>
   * and readings as OdometerReading.
   */
  private final Provider<EventBus<EventWrapper<Location>>> locationBusProvider;

  private final Provider<EventBus<OdometerReading>> odometerBusProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public AppModule_ProvideGpsOdometerFactory(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<EventBus<OdometerReading>> odometerBusProvider,
      Provider<AppSettings> appSettingsProvider) {
    assert module != null;
    this.module = module;
    assert locationBusProvider != null;
    this.locationBusProvider = locationBusProvider;
    assert odometerBusProvider != null;
    this.odometerBusProvider = odometerBusProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public GpsOdometer get() {
    // Java evaluates arguments left to right, so the location bus is resolved first. A provider
    // that throws stops the call before the module is reached.
    GpsOdometer provided = module.provideGpsOdometer(locationBusProvider.get(), odometerBusProvider.get(), appSettingsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * A static entry point that can be used instead of the constructor. It adds no checks beyond the
   * constructor's assertions.
   */
  public static Factory<GpsOdometer> create(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<EventBus<OdometerReading>> odometerBusProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new AppModule_ProvideGpsOdometerFactory(module, locationBusProvider, odometerBusProvider, appSettingsProvider);
  }
}
