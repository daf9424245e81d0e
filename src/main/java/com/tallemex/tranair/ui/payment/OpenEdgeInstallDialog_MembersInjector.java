/*
 * Fills the injected fields of OpenEdgeInstallDialog. The superclass's members are injected first
 * through supertypeInjector, then mSettings is set from the provider. The static create method
 * builds this injector from the two dependencies, and the constructor asserts that neither is
 * null.
 */
package com.tallemex.tranair.ui.payment;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenEdgeInstallDialog_MembersInjector implements MembersInjector<OpenEdgeInstallDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;

  public OpenEdgeInstallDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(OpenEdgeInstallDialog instance) {
    // A null target fails at once with a clear message, before any superclass injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, keeping the order parent first,
    // then child.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection, so each dialog receives whatever the provider
    // returns at that moment.
    instance.mSettings = mSettingsProvider.get();
  }

  public static MembersInjector<OpenEdgeInstallDialog> create(
      MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider) {
    return new OpenEdgeInstallDialog_MembersInjector(supertypeInjector, mSettingsProvider);
  }
}
