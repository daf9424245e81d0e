/*
 * Dagger members injector for JobOfferFragment. It holds the injector for the Fragment supertype
 * and one provider per injected field. injectMembers runs the supertype injector first, then
 * writes each provider's current value into the matching field. The static create factory just
 * forwards its arguments to the constructor.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobOfferFragment_MembersInjector implements MembersInjector<JobOfferFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<Dispatch> mDispatchProvider;
    private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;

    public JobOfferFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
                                            Provider<Dispatch> mDispatchProvider,
                                            Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
        // These asserts run only when JVM assertions are enabled. With them off, a null provider
        // is stored and fails later with a NullPointerException when injectMembers calls get on
        // it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDispatchProvider != null;
        this.mDispatchProvider = mDispatchProvider;
        assert mJobStatusBusProvider != null;
        this.mJobStatusBusProvider = mJobStatusBusProvider;
    }

    @Override
    public void injectMembers(JobOfferFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each injection asks the provider again, so whether fragments share one Dispatch depends
        // on the provider's binding scope, not on this class.
        instance.mDispatch = mDispatchProvider.get();
        instance.mJobStatusBus = mJobStatusBusProvider.get();
    }

    public static MembersInjector<JobOfferFragment> create(MembersInjector<Fragment> supertypeInjector,
                                                           Provider<Dispatch> mDispatchProvider,
                                                           Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
        return new JobOfferFragment_MembersInjector(supertypeInjector, mDispatchProvider, mJobStatusBusProvider);
    }
}
