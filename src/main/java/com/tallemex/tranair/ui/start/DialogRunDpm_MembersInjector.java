/*
 * Fills the injected field of a DialogRunDpm. injectMembers first rejects a null target, then runs
 * the DialogFragment supertype injector, then sets mSettings from its provider, so supertype
 * fields are in place before the settings are. The static create factory builds the same injector
 * as the constructor.
 */
package com.tallemex.tranair.ui.start;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogRunDpm_MembersInjector implements MembersInjector<DialogRunDpm> {
    private final MembersInjector<DialogFragment> supertypeInjector;
    private final Provider<AppSettings> mSettingsProvider;

    public DialogRunDpm_MembersInjector(
            MembersInjector<DialogFragment> supertypeInjector,
            Provider<AppSettings> mSettingsProvider) {
        // These asserts only run when Java assertions are enabled. Otherwise a null provider is
        // stored and only fails when injectMembers calls get() on it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mSettingsProvider != null;
        this.mSettingsProvider = mSettingsProvider;
    }

    @Override
    public void injectMembers(DialogRunDpm instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mSettings = mSettingsProvider.get();
    }

    public static MembersInjector<DialogRunDpm> create(
            MembersInjector<DialogFragment> supertypeInjector,
            Provider<AppSettings> mSettingsProvider) {
        return new DialogRunDpm_MembersInjector(supertypeInjector, mSettingsProvider);
    }
}
