/*
 * Adapts provideLocationPump to a Dagger Factory. get() fetches the Context and then the
 * StickyEventBus of wrapped locations, passes both to the module and returns the pump, throwing
 * NullPointerException if the module returns null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;
import android.location.Location;

import com.eldefen.event.EventWrapper;
import com.eldefen.event.StickyEventBus;
import com.tallemex.tranair.LocationPump;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the LocationPump that feeds the sticky location bus.
 * Each get() calls provideLocationPump again.
 */
public final class AppModule_ProvideLocationPumpFactory implements Factory<LocationPump> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Takes the sticky bus type directly, whereas the odometer, updater and session bindings take
   * the plain EventBus type.
   */
  private final Provider<StickyEventBus<EventWrapper<Location>>> locationBusProvider;

  public AppModule_ProvideLocationPumpFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<StickyEventBus<EventWrapper<Location>>> locationBusProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert locationBusProvider != null;
    this.locationBusProvider = locationBusProvider;
  }

  @Override
  public LocationPump get() {
    // get() keeps nothing, so two calls yield two pumps unless the module method, or the provider
    // wrapping this factory, hands back the same one.
    LocationPump provided = module.provideLocationPump(contextProvider.get(), locationBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocationPump> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<StickyEventBus<EventWrapper<Location>>> locationBusProvider) {
    return new AppModule_ProvideLocationPumpFactory(module, contextProvider, locationBusProvider);
  }
}
