/*
 * Sets JobOfferDialog's three injected fields from their providers: the Dispatch, the job-status
 * EventBus and AppSettings. The constructor, or create, stores the DialogFragment supertype
 * injector and the providers. injectMembers rejects a null instance, runs the supertype injector,
 * then sets each field from a get on its provider in a fixed order.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.DialogFragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobOfferDialog_MembersInjector implements MembersInjector<JobOfferDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;
  private final Provider<AppSettings> mSettingsProvider;

  public JobOfferDialog_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<Dispatch> mDispatchProvider, Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider, Provider<AppSettings> mSettingsProvider) {  
    // The asserts check only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mJobStatusBusProvider != null;
    this.mJobStatusBusProvider = mJobStatusBusProvider;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
  }

  @Override
  public void injectMembers(JobOfferDialog instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before JobOfferDialog's own.
    supertypeInjector.injectMembers(instance);
    instance.mDispatch = mDispatchProvider.get();
    instance.mJobStatusBus = mJobStatusBusProvider.get();
    instance.mSettings = mSettingsProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<JobOfferDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<Dispatch> mDispatchProvider, Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider, Provider<AppSettings> mSettingsProvider) {  
      return new JobOfferDialog_MembersInjector(supertypeInjector, mDispatchProvider, mJobStatusBusProvider, mSettingsProvider);
  }
}
