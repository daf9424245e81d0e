/*
 * Adapts provideHttpClient to a Dagger Factory with no dependencies: get() asks the module for a
 * client and throws NullPointerException if it gets null.
 */
package com.tallemex.tranair.dagger;

import com.tallemex.http.HttpClient;

import dagger.internal.Factory;

/**
 * Supplies the app's HTTP client. Each get() calls provideHttpClient again.
 */
public final class AppModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final AppModule module;

  public AppModule_ProvideHttpClientFactory(
      AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpClient get() {
    // get() caches nothing, so whether callers share one client depends on what the module method
    // returns.
    HttpClient provided = module.provideHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpClient> create(
      AppModule module) {
    return new AppModule_ProvideHttpClientFactory(module);
  }
}
