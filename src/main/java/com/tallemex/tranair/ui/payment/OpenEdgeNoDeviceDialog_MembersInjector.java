/*
 * Injects OpenEdgeNoDeviceDialog in two steps: first the DialogFragment members through
 * supertypeInjector, then mSettings from its provider. create is a static factory for the same
 * constructor, and the constructor asserts that both dependencies are non-null.
 */
package com.tallemex.tranair.ui.payment;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenEdgeNoDeviceDialog_MembersInjector implements MembersInjector<OpenEdgeNoDeviceDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;

  public OpenEdgeNoDeviceDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(OpenEdgeNoDeviceDialog instance) {
    // A null target is rejected at once with a NullPointerException, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members come first, so the subclass field is set on an instance whose superclass
    // state is already injected.
    supertypeInjector.injectMembers(instance);
    // A fresh get call runs per injection, so the provider alone decides whether instances share
    // one AppSettings.
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<OpenEdgeNoDeviceDialog> create(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    return new OpenEdgeNoDeviceDialog_MembersInjector(supertypeInjector, mSettingsProvider);
  }
}
