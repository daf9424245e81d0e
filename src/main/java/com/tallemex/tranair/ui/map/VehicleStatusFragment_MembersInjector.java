/*
 * Dagger MembersInjector that fills VehicleStatusFragment's injected bus field. injectMembers runs
 * the injector for the Fragment supertype first, then sets mVehicleStatusBus from its provider,
 * calling get() once per injection. create is a static factory over the constructor, whose
 * non-null checks are assertions and so run only when assertions are enabled.
 */
package com.tallemex.tranair.ui.map;

import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.VehicleStatus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleStatusFragment_MembersInjector implements MembersInjector<VehicleStatusFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider;

  public VehicleStatusFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mVehicleStatusBusProvider != null;
    this.mVehicleStatusBusProvider = mVehicleStatusBusProvider;
  }

  @Override
  public void injectMembers(VehicleStatusFragment instance) {
    // A null instance fails with NullPointerException before either injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first so superclass members are filled before this class's field.
    supertypeInjector.injectMembers(instance);
    instance.mVehicleStatusBus = mVehicleStatusBusProvider.get();
  }

  public static MembersInjector<VehicleStatusFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider) {  
      return new VehicleStatusFragment_MembersInjector(
          supertypeInjector, mVehicleStatusBusProvider);
  }
}
