/*
 * Fills the injectable fields of a MapActivity from Dagger providers. create passes a supertype
 * injector and five providers to the constructor. injectMembers first lets the supertype injector
 * fill the fields MapActivity inherits from TranAirActivity, then assigns each of its own five
 * fields from one get() call on the matching provider.
 */
package com.tallemex.tranair.ui.map;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.ui.TranAirActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  /**
   * Fills the fields declared on TranAirActivity; it always runs before this class sets its own
   * fields.
   */
  private final MembersInjector<TranAirActivity> supertypeInjector;

  private final Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider;

  private final Provider<EventBus<String>> mBookBusProvider;

  private final Provider<Dispatch> mDispatchProvider;

  private final Provider<AppSettings> mAppSettingsProvider;

  private final Provider<EventBus<OdometerReading>> mOdometerBusProvider;

  public MapActivity_MembersInjector(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<EventBus<String>> mBookBusProvider,
      Provider<Dispatch> mDispatchProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<OdometerReading>> mOdometerBusProvider) {
    // These asserts only run when JVM assertions are enabled. Otherwise a null provider is stored
    // and fails with a NullPointerException the first time injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mVehicleStatusBusProvider != null;
    this.mVehicleStatusBusProvider = mVehicleStatusBusProvider;
    assert mBookBusProvider != null;
    this.mBookBusProvider = mBookBusProvider;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mAppSettingsProvider != null;
    this.mAppSettingsProvider = mAppSettingsProvider;
    assert mOdometerBusProvider != null;
    this.mOdometerBusProvider = mOdometerBusProvider;
  }

  @Override
  public void injectMembers(MapActivity instance) {
    // A null target is rejected up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so they are already set when the subclass fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() once per field. Whether that returns a shared or a new object
    // depends on how the provider is bound.
    instance.mVehicleStatusBus = mVehicleStatusBusProvider.get();
    instance.mBookBus = mBookBusProvider.get();
    instance.mDispatch = mDispatchProvider.get();
    instance.mAppSettings = mAppSettingsProvider.get();
    instance.mOdometerBus = mOdometerBusProvider.get();
  }

  /**
   * Only forwards its arguments, in the same order, to the constructor.
   */
  public static MembersInjector<MapActivity> create(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<EventBus<String>> mBookBusProvider,
      Provider<Dispatch> mDispatchProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<OdometerReading>> mOdometerBusProvider) {
    return new MapActivity_MembersInjector(
        supertypeInjector,
        mVehicleStatusBusProvider,
        mBookBusProvider,
        mDispatchProvider,
        mAppSettingsProvider,
        mOdometerBusProvider);
  }
}
