/*
 * Dagger MembersInjector that sets CustomMapFragment's three event bus fields. The constructor
 * stores a MapFragment supertype injector and one Provider per bus. injectMembers injects the
 * supertype first, then assigns each provider's get() result to the matching field. create only
 * forwards its arguments to the constructor.
 */
package com.tallemex.tranair.ui.map;

import android.location.Location;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.google.android.gms.maps.MapFragment;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomMapFragment_MembersInjector implements MembersInjector<CustomMapFragment> {
  private final MembersInjector<MapFragment> supertypeInjector;
  private final Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider;
  private final Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider;
  private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;

  public CustomMapFragment_MembersInjector(
      MembersInjector<MapFragment> supertypeInjector,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails later, inside
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocationBusProvider != null;
    this.mLocationBusProvider = mLocationBusProvider;
    assert mSelectedJobBusProvider != null;
    this.mSelectedJobBusProvider = mSelectedJobBusProvider;
    assert mJobStatusBusProvider != null;
    this.mJobStatusBusProvider = mJobStatusBusProvider;
  }

  @Override
  public void injectMembers(CustomMapFragment instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mLocationBus = mLocationBusProvider.get();
    instance.mSelectedJobBus = mSelectedJobBusProvider.get();
    instance.mJobStatusBus = mJobStatusBusProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<CustomMapFragment> create(
      MembersInjector<MapFragment> supertypeInjector,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider) {
    return new CustomMapFragment_MembersInjector(supertypeInjector, mLocationBusProvider, mSelectedJobBusProvider, mJobStatusBusProvider);
  }
}
