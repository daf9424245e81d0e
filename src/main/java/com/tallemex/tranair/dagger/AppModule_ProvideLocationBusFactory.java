/*
 * Adapts provideLocationBus to a Dagger Factory: get() fetches the StickyEventBus of wrapped
 * locations and has the module turn it into the plain EventBus type, rejecting a null result.
 */
package com.tallemex.tranair.dagger;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.eldefen.event.StickyEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the plain view of the sticky location bus. Each get() calls provideLocationBus again.
 */
public final class AppModule_ProvideLocationBusFactory implements Factory<EventBus<EventWrapper<Location>>> {
  private final AppModule module;

  /**
   * StickyEventBus is a different key from the EventBus type this factory produces, so a request
   * for one type is never filled by the other's binding.
   */
  private final Provider<StickyEventBus<EventWrapper<Location>>> stickyBusProvider;

  public AppModule_ProvideLocationBusFactory(
      AppModule module,
      Provider<StickyEventBus<EventWrapper<Location>>> stickyBusProvider) {
    assert module != null;
    this.module = module;
    assert stickyBusProvider != null;
    this.stickyBusProvider = stickyBusProvider;
  }

  @Override
  public EventBus<EventWrapper<Location>> get() {
    // Whether the result is the same object as the sticky bus is decided by the module method, not
    // here.
    EventBus<EventWrapper<Location>> provided = module.provideLocationBus(stickyBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<EventWrapper<Location>>> create(
      AppModule module,
      Provider<StickyEventBus<EventWrapper<Location>>> stickyBusProvider) {
    return new AppModule_ProvideLocationBusFactory(module, stickyBusProvider);
  }
}
