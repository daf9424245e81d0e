/*
 * Turns AppModule's Sounds method into a Factory. get() takes the current Context from its
 * provider, passes it to provideSounds, and throws if the result is null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.tallemex.tranair.Sounds;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies Sounds for the application context. Each get() calls provideSounds again.
 */
public final class AppModule_ProvideSoundsFactory implements Factory<Sounds> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSoundsFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    // The asserts guard only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Sounds get() {
    // The Context comes from the provider on every call, never cached here.
    Sounds provided = module.provideSounds(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Sounds> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSoundsFactory(module, contextProvider);
  }
}
