/*
 * Dagger members injector for RatingDialog. It applies the DialogFragment supertype injector
 * first, then sets mDispatch from its provider. create just forwards to the constructor.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.dispatch.Dispatch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingDialog_MembersInjector implements MembersInjector<RatingDialog> {
    private final MembersInjector<DialogFragment> supertypeInjector;
    private final Provider<Dispatch> mDispatchProvider;

    public RatingDialog_MembersInjector(MembersInjector<DialogFragment> supertypeInjector,
                                        Provider<Dispatch> mDispatchProvider) {
        // The null checks exist only when assertions are enabled. Otherwise a null provider
        // surfaces as a NullPointerException inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDispatchProvider != null;
        this.mDispatchProvider = mDispatchProvider;
    }

    @Override
    public void injectMembers(RatingDialog instance) {
        // Rejects null up front with a clear message, before the supertype injector sees the
        // instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDispatch = mDispatchProvider.get();
    }

    public static MembersInjector<RatingDialog> create(MembersInjector<DialogFragment> supertypeInjector,
                                                       Provider<Dispatch> mDispatchProvider) {
        return new RatingDialog_MembersInjector(supertypeInjector, mDispatchProvider);
    }
}
