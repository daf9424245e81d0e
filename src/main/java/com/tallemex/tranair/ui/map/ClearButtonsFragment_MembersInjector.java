/*
 * Dagger MembersInjector that fills ClearButtonsFragment's five @Inject fields from their
 * providers. The constructor stores a Fragment supertype injector and one Provider per field.
 * injectMembers runs the supertype injector first, then calls get() on each provider and assigns
 * the result directly to the matching field, which is why those fields cannot be private. create
 * is a static factory that only forwards its arguments to the constructor.
 */
package com.tallemex.tranair.ui.map;

import android.location.Location;
import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.VehicleStatus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClearButtonsFragment_MembersInjector implements MembersInjector<ClearButtonsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider;
  private final Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider;
  private final Provider<LanguageSettings> mLanguageSettingsProvider;
  private final Provider<AppSettings> mSettingsProvider;

  public ClearButtonsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider,
      Provider<AppSettings> mSettingsProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mVehicleStatusBusProvider != null;
    this.mVehicleStatusBusProvider = mVehicleStatusBusProvider;
    assert mLocationBusProvider != null;
    this.mLocationBusProvider = mLocationBusProvider;
    assert mLanguageSettingsProvider != null;
    this.mLanguageSettingsProvider = mLanguageSettingsProvider;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(ClearButtonsFragment instance) {
    // Rejects a null target up front with a descriptive message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fragment-level members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each get() returns whatever the provider supplies, so whether instances are shared depends
    // on how each provider was bound.
    instance.mDispatch = mDispatchProvider.get();
    instance.mVehicleStatusBus = mVehicleStatusBusProvider.get();
    instance.mLocationBus = mLocationBusProvider.get();
    instance.mLanguageSettings = mLanguageSettingsProvider.get();
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<ClearButtonsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider,
      Provider<AppSettings> mSettingsProvider) {
    return new ClearButtonsFragment_MembersInjector(supertypeInjector, mDispatchProvider, mVehicleStatusBusProvider, mLocationBusProvider, mLanguageSettingsProvider, mSettingsProvider);
  }
}
