/*
 * Supplies AppSettings by calling AppModule.provideAppSettings with a fresh value from each
 * provider, first Context and then ObjectMapper. The factory caches nothing itself. A null result
 * from the module becomes a NullPointerException, so this non-@Nullable binding never yields null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideAppSettingsFactory implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public AppModule_ProvideAppSettingsFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<ObjectMapper> mapperProvider) {
    // These asserts run only when the VM has assertions enabled. Otherwise a null provider is
    // stored silently and only fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public AppSettings get() {  
    AppSettings provided = module.provideAppSettings(contextProvider.get(), mapperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that just forwards to the constructor with the same three arguments.
   */
  public static Factory<AppSettings> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<ObjectMapper> mapperProvider) {  
    return new AppModule_ProvideAppSettingsFactory(module, contextProvider, mapperProvider);
  }
}
