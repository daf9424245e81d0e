/*
 * Members injector that fills SettingsActivity's two @Inject fields. It first runs the
 * TranAirActivity injector so inherited fields are set, then calls get() on each Provider and
 * assigns mAppSettings and mDeviceSettings directly. That works because those fields are
 * package-visible and this class is in the same package. create is a static factory equivalent to
 * the constructor.
 */
package com.tallemex.tranair.ui.settings;

import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.devices.DeviceSettings;
import com.tallemex.tranair.ui.TranAirActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final MembersInjector<TranAirActivity> supertypeInjector;
  private final Provider<AppSettings> mAppSettingsProvider;
  private final Provider<DeviceSettings> mDeviceSettingsProvider;

  public SettingsActivity_MembersInjector(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<DeviceSettings> mDeviceSettingsProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppSettingsProvider != null;
    this.mAppSettingsProvider = mAppSettingsProvider;
    assert mDeviceSettingsProvider != null;
    this.mDeviceSettingsProvider = mDeviceSettingsProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null instance fails here with a clear message, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAppSettings = mAppSettingsProvider.get();
    instance.mDeviceSettings = mDeviceSettingsProvider.get();
  }

  public static MembersInjector<SettingsActivity> create(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<DeviceSettings> mDeviceSettingsProvider) {
    return new SettingsActivity_MembersInjector(
        supertypeInjector, mAppSettingsProvider, mDeviceSettingsProvider);
  }
}
