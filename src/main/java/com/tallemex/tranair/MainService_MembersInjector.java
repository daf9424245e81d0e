/*
 * Fills the injectable fields of a MainService, one Provider per field, after first letting the
 * Service supertype injector run. Construction, directly or through create, stores the supertype
 * injector and eight providers. Each injectMembers call then pulls a value from every provider and
 * writes it into the service's package-private fields. Whether two injected services share objects
 * depends on the scope behind each provider, which this class does not decide.
 */
package com.tallemex.tranair;

import android.app.Service;

import com.tallemex.tranair.devices.DeviceManager;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.MessageGenerator;
import com.tallemex.tranair.dispatch.Middleware;
import com.tallemex.tranair.session.DriverSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainService_MembersInjector implements MembersInjector<MainService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<MessageGenerator> mGeneratorProvider;
  private final Provider<Middleware> mMiddlewareProvider;
  private final Provider<LocationPump> mLocationPumpProvider;
  private final Provider<GpsUpdater> mGpsUpdaterProvider;
  private final Provider<GpsOdometer> mGpsOdometerProvider;
  private final Provider<DeviceManager> mDeviceManagerProvider;
  private final Provider<DriverSession> mDriverSessionProvider;

  public MainService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<MessageGenerator> mGeneratorProvider,
      Provider<Middleware> mMiddlewareProvider,
      Provider<LocationPump> mLocationPumpProvider,
      Provider<GpsUpdater> mGpsUpdaterProvider,
      Provider<GpsOdometer> mGpsOdometerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<DriverSession> mDriverSessionProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // is and surfaces as a NullPointerException the first time injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mGeneratorProvider != null;
    this.mGeneratorProvider = mGeneratorProvider;
    assert mMiddlewareProvider != null;
    this.mMiddlewareProvider = mMiddlewareProvider;
    assert mLocationPumpProvider != null;
    this.mLocationPumpProvider = mLocationPumpProvider;
    assert mGpsUpdaterProvider != null;
    this.mGpsUpdaterProvider = mGpsUpdaterProvider;
    assert mGpsOdometerProvider != null;
    this.mGpsOdometerProvider = mGpsOdometerProvider;
    assert mDeviceManagerProvider != null;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    assert mDriverSessionProvider != null;
    this.mDriverSessionProvider = mDriverSessionProvider;
  }

  @Override
  public void injectMembers(MainService instance) {
    // A null service is rejected before the supertype injector or any provider is called, so
    // nothing is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first, so members declared for Service itself are set before the
    // subclass fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, in field order. If mDispatchProvider throws, for
    // example, mGenerator and every field after it stay unset.
    instance.mDispatch = mDispatchProvider.get();
    instance.mGenerator = mGeneratorProvider.get();
    instance.mMiddleware = mMiddlewareProvider.get();
    instance.mLocationPump = mLocationPumpProvider.get();
    instance.mGpsUpdater = mGpsUpdaterProvider.get();
    instance.mGpsOdometer = mGpsOdometerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mDriverSession = mDriverSessionProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same nine arguments in the same
   * order.
   */
  public static MembersInjector<MainService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<MessageGenerator> mGeneratorProvider,
      Provider<Middleware> mMiddlewareProvider,
      Provider<LocationPump> mLocationPumpProvider,
      Provider<GpsUpdater> mGpsUpdaterProvider,
      Provider<GpsOdometer> mGpsOdometerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<DriverSession> mDriverSessionProvider) {  
    return new MainService_MembersInjector(supertypeInjector, mDispatchProvider, mGeneratorProvider, mMiddlewareProvider, mLocationPumpProvider, mGpsUpdaterProvider, mGpsOdometerProvider, mDeviceManagerProvider, mDriverSessionProvider);
  }
}
