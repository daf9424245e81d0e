/*
 * Fills App's injected fields. injectMembers first runs the Application injector, then sets the
 * exception bus and the odometer by calling each provider's get once per injection call. create is
 * a static factory equivalent to the constructor.
 */
package com.tallemex.tranair;

import android.app.Application;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.GpsOdometer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final MembersInjector<Application> supertypeInjector;
  private final Provider<EventBus<Exception>> mExceptionBusProvider;
  private final Provider<GpsOdometer> mOdometerProvider;

  public App_MembersInjector(
      MembersInjector<Application> supertypeInjector,
      Provider<EventBus<Exception>> mExceptionBusProvider,
      Provider<GpsOdometer> mOdometerProvider) {  
    // These asserts check for null arguments only when JVM assertions are enabled; otherwise a
    // null provider fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mExceptionBusProvider != null;
    this.mExceptionBusProvider = mExceptionBusProvider;
    assert mOdometerProvider != null;
    this.mOdometerProvider = mOdometerProvider;
  }

  @Override
  public void injectMembers(App instance) {
    // A null instance is rejected up front rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mExceptionBus = mExceptionBusProvider.get();
    instance.mOdometer = mOdometerProvider.get();
  }

  public static MembersInjector<App> create(
      MembersInjector<Application> supertypeInjector,
      Provider<EventBus<Exception>> mExceptionBusProvider,
      Provider<GpsOdometer> mOdometerProvider) {  
    return new App_MembersInjector(supertypeInjector, mExceptionBusProvider, mOdometerProvider);
  }
}
