/*
 * Adapts provideDriverSession to a Dagger Factory. The constructor stores the module and two
 * providers. get() pulls the location bus and then AppSettings, passes both to the module and
 * returns the session, throwing NullPointerException if the module returns null.
 */
package com.tallemex.tranair.dagger;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.session.DriverSession;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the DriverSession. Each get() calls provideDriverSession again.
 */
public final class AppModule_ProvideDriverSessionFactory implements Factory<DriverSession> {
  private final AppModule module;

  /**
   * Typed as the plain EventBus of wrapped locations; the StickyEventBus type is a separate
   * binding key.
   */
  private final Provider<EventBus<EventWrapper<Location>>> locationBusProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public AppModule_ProvideDriverSessionFactory(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<AppSettings> appSettingsProvider) {
    // Assertions are off unless enabled, so a null provider can slip through here and surface only
    // as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert locationBusProvider != null;
    this.locationBusProvider = locationBusProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public DriverSession get() {
    // Both providers are called on each get(), so any cost or side effect of building those
    // dependencies repeats unless their providers cache.
    DriverSession provided = module.provideDriverSession(locationBusProvider.get(), appSettingsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DriverSession> create(
      AppModule module,
      Provider<EventBus<EventWrapper<Location>>> locationBusProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new AppModule_ProvideDriverSessionFactory(module, locationBusProvider, appSettingsProvider);
  }
}
