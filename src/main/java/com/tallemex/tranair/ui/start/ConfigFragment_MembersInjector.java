/*
 * Members injector that fills ConfigFragment's three @Inject fields. It first runs the Fragment
 * supertype injector, then calls get() on each Provider and assigns mSettings, mMapper and mClient
 * directly. That works because those fields are package-visible and this class is in the same
 * package. create is a static factory equivalent to the constructor.
 */
package com.tallemex.tranair.ui.start;

import android.support.v4.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.http.HttpClient;
import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigFragment_MembersInjector implements MembersInjector<ConfigFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<HttpClient> mClientProvider;

  public ConfigFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettings> mSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mClientProvider) {
    // These null checks run only with Java assertions enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mClientProvider != null;
    this.mClientProvider = mClientProvider;
  }

  @Override
  public void injectMembers(ConfigFragment instance) {
    // A null instance fails here with a clear message, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSettings = mSettingsProvider.get();
    instance.mMapper = mMapperProvider.get();
    instance.mClient = mClientProvider.get();
  }

  public static MembersInjector<ConfigFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettings> mSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mClientProvider) {
    return new ConfigFragment_MembersInjector(
        supertypeInjector, mSettingsProvider, mMapperProvider, mClientProvider);
  }
}
