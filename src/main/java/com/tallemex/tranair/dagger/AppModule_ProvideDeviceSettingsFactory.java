/*
 * Adapts provideDeviceSettings to a Dagger Factory: get() first pulls a Context from
 * contextProvider, hands it to the module, and returns the DeviceSettings unless the result is
 * null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.tallemex.tranair.devices.DeviceSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies DeviceSettings for the application context.
 * Each get() calls provideDeviceSettings again.
 */
public final class AppModule_ProvideDeviceSettingsFactory implements Factory<DeviceSettings> {
  private final AppModule module;

  /**
   * A Context is requested on every get(), so the settings are built from whatever this provider
   * yields at that moment.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDeviceSettingsFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceSettings get() {
    DeviceSettings provided = module.provideDeviceSettings(contextProvider.get());
    // A null result throws here instead of being injected into a field that the graph treats as
    // non-null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeviceSettings> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDeviceSettingsFactory(module, contextProvider);
  }
}
