/*
 * Adapts provideLogSender to a Dagger Factory. It stores the module with providers for
 * AppSettings, the HttpClient and the Context. get() resolves them in that order, passes them to
 * the module and returns the sender, throwing NullPointerException if the module returns null.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;

import com.tallemex.http.HttpClient;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LogSender;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the LogSender that uploads the log. Each get() calls provideLogSender again.
 */
public final class AppModule_ProvideLogSenderFactory implements Factory<LogSender> {
  private final AppModule module;

  private final Provider<AppSettings> settingsProvider;

  /**
   * This is the HttpClient key that the client binding supplies, so the sender gets whatever that
   * provider returns on each get().
   */
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLogSenderFactory(
      AppModule module,
      Provider<AppSettings> settingsProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<Context> contextProvider) {
    // With assertions off, a null argument is stored and fails only as a NullPointerException when
    // get() uses it.
    assert module != null;
    this.module = module;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogSender get() {
    LogSender provided = module.provideLogSender(settingsProvider.get(), httpClientProvider.get(), contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * A static entry point equal to the constructor with the same four arguments.
   */
  public static Factory<LogSender> create(
      AppModule module,
      Provider<AppSettings> settingsProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLogSenderFactory(module, settingsProvider, httpClientProvider, contextProvider);
  }
}
