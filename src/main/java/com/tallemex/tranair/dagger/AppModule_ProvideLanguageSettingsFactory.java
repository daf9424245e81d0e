/*
 * Adapts provideLanguageSettings to a Dagger Factory: get() fetches a Context, hands it to the
 * module and returns the LanguageSettings, throwing NullPointerException if the module returns
 * null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.tallemex.tranair.LanguageSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies LanguageSettings for the application context.
 * Each get() calls provideLanguageSettings again.
 */
public final class AppModule_ProvideLanguageSettingsFactory implements Factory<LanguageSettings> {
  private final AppModule module;

  /**
   * This is the same Context key the DeviceSettings binding uses, and the module method receives
   * whatever that binding yields on each get().
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideLanguageSettingsFactory(
      AppModule module,
      Provider<Context> contextProvider) {
    // These checks run only with assertions on. Otherwise a null module surfaces at the first
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageSettings get() {
    LanguageSettings provided = module.provideLanguageSettings(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LanguageSettings> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLanguageSettingsFactory(module, contextProvider);
  }
}
