/*
 * Fills a RatingFragment's injected fields. injectMembers first runs the Fragment injector on the
 * instance, then takes a Dispatch and a JobStatusEvent bus from the providers and writes them
 * directly into the fragment's fields.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RatingFragment's package-private mDispatch and mJobStatusBus fields; Fragment's own members
 * are injected first.
 */
public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<Dispatch> mDispatchProvider;
    private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;

    public RatingFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
                                          Provider<Dispatch> mDispatchProvider,
                                          Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
        // The asserts check the arguments only with assertions enabled. A null provider otherwise
        // fails at injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDispatchProvider != null;
        this.mDispatchProvider = mDispatchProvider;
        assert mJobStatusBusProvider != null;
        this.mJobStatusBusProvider = mJobStatusBusProvider;
    }

    @Override
    public void injectMembers(RatingFragment instance) {
        // A null fragment is rejected before the supertype injector or either provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Fragment-level members are set before this class's own fields.
        supertypeInjector.injectMembers(instance);
        // Each injection calls both providers once. The fields are assigned directly, so they must
        // stay non-private and in this package.
        instance.mDispatch = mDispatchProvider.get();
        instance.mJobStatusBus = mJobStatusBusProvider.get();
    }

    /**
     * This is equivalent to calling the constructor with the same three arguments.
     */
    public static MembersInjector<RatingFragment> create(MembersInjector<Fragment> supertypeInjector,
                                                         Provider<Dispatch> mDispatchProvider,
                                                         Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
        return new RatingFragment_MembersInjector(supertypeInjector, mDispatchProvider, mJobStatusBusProvider);
    }
}
