/*
 * Fills the two injected fields of a DialogUpdate. injectMembers first rejects a null target, runs
 * the DialogFragment supertype injector, then sets mHttpClient and mSettings from their providers.
 * Each call to injectMembers calls get() again on both providers. The static create factory builds
 * the same injector as the constructor.
 */
package com.tallemex.tranair.ui.start;

import android.support.v4.app.DialogFragment;

import com.tallemex.http.HttpClient;
import com.tallemex.tranair.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogUpdate_MembersInjector implements MembersInjector<DialogUpdate> {
    private final MembersInjector<DialogFragment> supertypeInjector;
    private final Provider<HttpClient> mHttpClientProvider;
    private final Provider<AppSettings> mSettingsProvider;

    public DialogUpdate_MembersInjector(
            MembersInjector<DialogFragment> supertypeInjector,
            Provider<HttpClient> mHttpClientProvider,
            Provider<AppSettings> mSettingsProvider) {
        // These asserts only run when Java assertions are enabled. Otherwise a null provider is
        // stored and only fails when injectMembers calls get() on it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mHttpClientProvider != null;
        this.mHttpClientProvider = mHttpClientProvider;
        assert mSettingsProvider != null;
        this.mSettingsProvider = mSettingsProvider;
    }

    @Override
    public void injectMembers(DialogUpdate instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection runs first, so DialogFragment's own fields are set before this
        // class's fields.
        supertypeInjector.injectMembers(instance);
        instance.mHttpClient = mHttpClientProvider.get();
        instance.mSettings = mSettingsProvider.get();
    }

    public static MembersInjector<DialogUpdate> create(
            MembersInjector<DialogFragment> supertypeInjector,
            Provider<HttpClient> mHttpClientProvider,
            Provider<AppSettings> mSettingsProvider) {
        return new DialogUpdate_MembersInjector(supertypeInjector, mHttpClientProvider, mSettingsProvider);
    }
}
