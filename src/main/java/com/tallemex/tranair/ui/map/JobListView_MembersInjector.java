/*
 * Dagger members injector for JobListView. injectMembers first runs the ExpandableListView
 * injector and then assigns the four @Inject fields. Each call fetches every field again from its
 * Provider, so whether the same instances come back depends on the provider bindings. Instances
 * are built either through the constructor or through the static create factory.
 */
package com.tallemex.tranair.ui.map;

import android.widget.ExpandableListView;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobListView_MembersInjector implements MembersInjector<JobListView> {
  /**
   * Handles injection declared on the superclass, and runs before the fields of this class are
   * set.
   */
  private final MembersInjector<ExpandableListView> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;
  private final Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider;
  private final Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider;

  public JobListView_MembersInjector(
      MembersInjector<ExpandableListView> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider shows up
    // later as a NullPointerException when injectMembers calls get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mJobStatusBusProvider != null;
    this.mJobStatusBusProvider = mJobStatusBusProvider;
    assert mJobUpdateBusProvider != null;
    this.mJobUpdateBusProvider = mJobUpdateBusProvider;
    assert mSelectedJobBusProvider != null;
    this.mSelectedJobBusProvider = mSelectedJobBusProvider;
  }

  @Override
  public void injectMembers(JobListView instance) {
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The fields are package-private, which lets this same-package class assign them directly.
    instance.mDispatch = mDispatchProvider.get();
    instance.mJobStatusBus = mJobStatusBusProvider.get();
    instance.mJobUpdateBus = mJobUpdateBusProvider.get();
    instance.mSelectedJobBus = mSelectedJobBusProvider.get();
  }

  /**
   * Has the same effect as calling the constructor.
   */
  public static MembersInjector<JobListView> create(
      MembersInjector<ExpandableListView> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider) {
    return new JobListView_MembersInjector(supertypeInjector, mDispatchProvider, mJobStatusBusProvider, mJobUpdateBusProvider, mSelectedJobBusProvider);
  }
}
