/*
 * Members injector for DialogConfigError: it runs the DialogFragment supertype injector, then
 * assigns mSettings from its Provider. create is a static factory equivalent to the constructor.
 */
package com.tallemex.tranair.ui.start;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogConfigError_MembersInjector implements MembersInjector<DialogConfigError> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;

  public DialogConfigError_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<AppSettings> mSettingsProvider) {
    // These null checks run only with Java assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(DialogConfigError instance) {
    // A null instance fails before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<DialogConfigError> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<AppSettings> mSettingsProvider) {
    return new DialogConfigError_MembersInjector(supertypeInjector, mSettingsProvider);
  }
}
