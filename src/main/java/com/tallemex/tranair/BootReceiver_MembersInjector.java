/*
 * Injects BootReceiver's AppSettings field after running the BroadcastReceiver injector; create
 * wraps the constructor. Each injectMembers call takes a value from the provider, so whether the
 * settings object is shared depends on how that provider is bound.
 */
package com.tallemex.tranair;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;

  public BootReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<AppSettings> mSettingsProvider) {  
    // The null checks run only with JVM assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // A null instance throws before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<BootReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<AppSettings> mSettingsProvider) {  
    return new BootReceiver_MembersInjector(supertypeInjector, mSettingsProvider);
  }
}
