/*
 * Fills in an OpenEdgeErrorDialog: the DialogFragment injector runs first, then mSettings takes a
 * value from its provider on each call of injectMembers.
 */
package com.tallemex.tranair.ui.payment;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills mSettings on OpenEdgeErrorDialog.
 */
public final class OpenEdgeErrorDialog_MembersInjector implements MembersInjector<OpenEdgeErrorDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;

  public OpenEdgeErrorDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(OpenEdgeErrorDialog instance) {
    // A null instance fails here, with this message, before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members go in before this class's own, so mSettings is set last.
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection, so each dialog takes whatever the provider hands out at that
    // moment.
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<OpenEdgeErrorDialog> create(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    return new OpenEdgeErrorDialog_MembersInjector(supertypeInjector, mSettingsProvider);
  }
}
