/*
 * Fills the @Inject fields of StartActivity from one Provider per field. Base-class injection for
 * TranAirActivity runs first through a supplied MembersInjector. The constructor stores the
 * supertype injector and the eight providers. injectMembers then assigns each field from a get()
 * call on its provider. create is a static factory that passes its arguments straight to the
 * constructor.
 */
package com.tallemex.tranair.ui.start;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.ui.TranAirActivity;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  /**
   * Applies TranAirActivity's own injected fields before this class sets StartActivity's fields.
   */
  private final MembersInjector<TranAirActivity> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;
  private final Provider<LanguageSettings> mLanguageSettingsProvider;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<ChatHistory> mChatHistoryProvider;
  private final Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider;
  private final Provider<List<Requirement>> mRequirementsProvider;
  private final Provider<GpsOdometer> mGpsOdometerProvider;
  private final Provider<EventBus<OdometerReading>> mOdometerBusProvider;

  public StartActivity_MembersInjector(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<AppSettings> mSettingsProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider,
      Provider<Dispatch> mDispatchProvider,
      Provider<ChatHistory> mChatHistoryProvider,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<List<Requirement>> mRequirementsProvider,
      Provider<GpsOdometer> mGpsOdometerProvider,
      Provider<EventBus<OdometerReading>> mOdometerBusProvider) {
    // These checks run only when Java assertions are enabled; without them a null provider is
    // stored and fails only later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
    assert mLanguageSettingsProvider != null;
    this.mLanguageSettingsProvider = mLanguageSettingsProvider;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mChatHistoryProvider != null;
    this.mChatHistoryProvider = mChatHistoryProvider;
    assert mVehicleStatusBusProvider != null;
    this.mVehicleStatusBusProvider = mVehicleStatusBusProvider;
    assert mRequirementsProvider != null;
    this.mRequirementsProvider = mRequirementsProvider;
    assert mGpsOdometerProvider != null;
    this.mGpsOdometerProvider = mGpsOdometerProvider;
    assert mOdometerBusProvider != null;
    this.mOdometerBusProvider = mOdometerBusProvider;
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so the base class is injected before any StartActivity
    // field.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again; whether the same instance comes back depends on how that
    // provider's binding is scoped.
    instance.mSettings = mSettingsProvider.get();
    instance.mLanguageSettings = mLanguageSettingsProvider.get();
    instance.mDispatch = mDispatchProvider.get();
    instance.mChatHistory = mChatHistoryProvider.get();
    instance.mVehicleStatusBus = mVehicleStatusBusProvider.get();
    instance.mRequirements = mRequirementsProvider.get();
    instance.mGpsOdometer = mGpsOdometerProvider.get();
    instance.mOdometerBus = mOdometerBusProvider.get();
  }

  /**
   * Static factory with the same parameters and order as the constructor, returning the injector
   * typed as MembersInjector<StartActivity>.
   */
  public static MembersInjector<StartActivity> create(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<AppSettings> mSettingsProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider,
      Provider<Dispatch> mDispatchProvider,
      Provider<ChatHistory> mChatHistoryProvider,
      Provider<EventBus<VehicleStatus>> mVehicleStatusBusProvider,
      Provider<List<Requirement>> mRequirementsProvider,
      Provider<GpsOdometer> mGpsOdometerProvider,
      Provider<EventBus<OdometerReading>> mOdometerBusProvider) {  
      return new StartActivity_MembersInjector(supertypeInjector, mSettingsProvider, mLanguageSettingsProvider, mDispatchProvider, mChatHistoryProvider, mVehicleStatusBusProvider, mRequirementsProvider, mGpsOdometerProvider, mOdometerBusProvider);
  }
}
