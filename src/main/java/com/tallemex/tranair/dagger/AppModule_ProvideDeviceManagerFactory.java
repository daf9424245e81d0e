/*
 * Supplies DeviceManager from three providers: device settings, context and the AppComponent
 * itself. Each get() pulls all three in that order and hands them to
 * AppModule.provideDeviceManager, rejecting a null result with a NullPointerException.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.tallemex.tranair.devices.DeviceManager;
import com.tallemex.tranair.devices.DeviceSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDeviceManagerFactory implements Factory<DeviceManager> {
  private final AppModule module;

  private final Provider<DeviceSettings> deviceSettingsProvider;

  private final Provider<Context> contextProvider;

  /**
   * Provides the component object itself, giving DeviceManager a way into the whole graph instead
   * of only fixed dependencies.
   */
  private final Provider<AppComponent> appComponentProvider;

  public AppModule_ProvideDeviceManagerFactory(
      AppModule module,
      Provider<DeviceSettings> deviceSettingsProvider,
      Provider<Context> contextProvider,
      Provider<AppComponent> appComponentProvider) {
    assert module != null;
    this.module = module;
    assert deviceSettingsProvider != null;
    this.deviceSettingsProvider = deviceSettingsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public DeviceManager get() {  
    // Argument order must match provideDeviceManager's parameters: settings, then context, then
    // component.
    DeviceManager provided = module.provideDeviceManager(deviceSettingsProvider.get(), contextProvider.get(), appComponentProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeviceManager> create(
      AppModule module,
      Provider<DeviceSettings> deviceSettingsProvider,
      Provider<Context> contextProvider,
      Provider<AppComponent> appComponentProvider) {  
    return new AppModule_ProvideDeviceManagerFactory(module, deviceSettingsProvider, contextProvider, appComponentProvider);
  }
}
