/*
 * Supplies a StickyEventBus of location updates wrapped in EventWrapper, created by
 * AppModule.provideStickyLocationBus from the Executor and exception EventBus resolved in get. The
 * declared type is StickyEventBus rather than plain EventBus, so code that needs the sticky type
 * can depend on this factory. No instance is kept, and every get asks the module again.
 */
package com.tallemex.tranair.dagger;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.eldefen.event.StickyEventBus;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideStickyLocationBusFactory
    implements Factory<StickyEventBus<EventWrapper<Location>>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideStickyLocationBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // Assertions catch null arguments only when enabled; with them disabled, the null is stored
    // and get fails on first use.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public StickyEventBus<EventWrapper<Location>> get() {
    StickyEventBus<EventWrapper<Location>> provided =
        module.provideStickyLocationBus(executorProvider.get(), exceptionBusProvider.get());
    // Stops a null bus from the module from reaching any caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StickyEventBus<EventWrapper<Location>>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideStickyLocationBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
