/*
 * Fills the six injectable fields of a SoftMeterDisplayFragment from Dagger providers: the
 * settings and five event buses that the fragment reads in onCreate and onResume. create passes a
 * supertype injector for Fragment and the six providers to the constructor. injectMembers rejects
 * a null target, runs the Fragment injector first, then assigns each field from one get() call on
 * its provider.
 */
package com.tallemex.tranair.ui.map;

import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoftMeterDisplayFragment_MembersInjector implements MembersInjector<SoftMeterDisplayFragment> {
  /**
   * Handles whatever the Fragment supertype needs injected, and runs before this class fills its
   * own fields.
   */
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<AppSettings> mAppSettingsProvider;

  private final Provider<EventBus<SoftMeterUpdateMeterEvent>> mSoftMeterStatusBusProvider;

  private final Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider;

  private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;

  private final Provider<EventBus<MeterDisplayEvent>> mMeterDisplayBusProvider;

  private final Provider<EventBus<WaitTimeUpdateEvent>> mWaitTimeStatusBusProvider;

  public SoftMeterDisplayFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<SoftMeterUpdateMeterEvent>> mSoftMeterStatusBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<MeterDisplayEvent>> mMeterDisplayBusProvider,
      Provider<EventBus<WaitTimeUpdateEvent>> mWaitTimeStatusBusProvider) {
    // These checks only run when JVM assertions are enabled. Otherwise a null provider is kept and
    // fails at the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppSettingsProvider != null;
    this.mAppSettingsProvider = mAppSettingsProvider;
    assert mSoftMeterStatusBusProvider != null;
    this.mSoftMeterStatusBusProvider = mSoftMeterStatusBusProvider;
    assert mSelectedJobBusProvider != null;
    this.mSelectedJobBusProvider = mSelectedJobBusProvider;
    assert mJobStatusBusProvider != null;
    this.mJobStatusBusProvider = mJobStatusBusProvider;
    assert mMeterDisplayBusProvider != null;
    this.mMeterDisplayBusProvider = mMeterDisplayBusProvider;
    assert mWaitTimeStatusBusProvider != null;
    this.mWaitTimeStatusBusProvider = mWaitTimeStatusBusProvider;
  }

  @Override
  public void injectMembers(SoftMeterDisplayFragment instance) {
    // A null target fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype comes first, so inherited state is set before the fragment's own fields.
    supertypeInjector.injectMembers(instance);
    // Each field gets one get() result. Whether the buses are shared between receivers depends on
    // how each provider is bound.
    instance.mAppSettings = mAppSettingsProvider.get();
    instance.mSoftMeterStatusBus = mSoftMeterStatusBusProvider.get();
    instance.mSelectedJobBus = mSelectedJobBusProvider.get();
    instance.mJobStatusBus = mJobStatusBusProvider.get();
    instance.mMeterDisplayBus = mMeterDisplayBusProvider.get();
    instance.mWaitTimeStatusBus = mWaitTimeStatusBusProvider.get();
  }

  /**
   * Only forwards its arguments to the constructor in the same order.
   */
  public static MembersInjector<SoftMeterDisplayFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<SoftMeterUpdateMeterEvent>> mSoftMeterStatusBusProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<MeterDisplayEvent>> mMeterDisplayBusProvider,
      Provider<EventBus<WaitTimeUpdateEvent>> mWaitTimeStatusBusProvider) {
    return new SoftMeterDisplayFragment_MembersInjector(
        supertypeInjector,
        mAppSettingsProvider,
        mSoftMeterStatusBusProvider,
        mSelectedJobBusProvider,
        mJobStatusBusProvider,
        mMeterDisplayBusProvider,
        mWaitTimeStatusBusProvider);
  }
}
