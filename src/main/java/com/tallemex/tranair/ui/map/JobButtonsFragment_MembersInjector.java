/*
 * Fills the injected fields of a JobButtonsFragment from one Provider per field, after first
 * running the injector for the Fragment supertype. The constructor, or the create factory that
 * only forwards to it, stores the seven dependencies. injectMembers then calls each provider's get
 * once per injection. Whether fragments share a dispatcher, bus or settings object therefore
 * depends on those providers.
 */
package com.tallemex.tranair.ui.map;

import android.location.Location;
import android.support.v4.app.Fragment;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.SelectedJobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobButtonsFragment_MembersInjector implements MembersInjector<JobButtonsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider;
  private final Provider<AppSettings> mAppSettingsProvider;
  private final Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider;
  private final Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider;
  private final Provider<LanguageSettings> mLanguageSettingsProvider;

  public JobButtonsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider) {  
    // These null checks take effect only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mSelectedJobBusProvider != null;
    this.mSelectedJobBusProvider = mSelectedJobBusProvider;
    assert mAppSettingsProvider != null;
    this.mAppSettingsProvider = mAppSettingsProvider;
    assert mJobStatusBusProvider != null;
    this.mJobStatusBusProvider = mJobStatusBusProvider;
    assert mLocationBusProvider != null;
    this.mLocationBusProvider = mLocationBusProvider;
    assert mLanguageSettingsProvider != null;
    this.mLanguageSettingsProvider = mLanguageSettingsProvider;
  }

  @Override
  public void injectMembers(JobButtonsFragment instance) {
    // A null instance fails at once with an explicit message, before any supertype or field
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Assigns the package-visible fields directly, which works because this injector sits in the
    // fragment's package.
    instance.mDispatch = mDispatchProvider.get();
    instance.mSelectedJobBus = mSelectedJobBusProvider.get();
    instance.mAppSettings = mAppSettingsProvider.get();
    instance.mJobStatusBus = mJobStatusBusProvider.get();
    instance.mLocationBus = mLocationBusProvider.get();
    instance.mLanguageSettings = mLanguageSettingsProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same arguments.
   */
  public static MembersInjector<JobButtonsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<SelectedJobs>> mSelectedJobBusProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<EventBus<JobStatusEvent>> mJobStatusBusProvider,
      Provider<EventBus<EventWrapper<Location>>> mLocationBusProvider,
      Provider<LanguageSettings> mLanguageSettingsProvider) {  
      return new JobButtonsFragment_MembersInjector(supertypeInjector, mDispatchProvider, mSelectedJobBusProvider, mAppSettingsProvider, mJobStatusBusProvider, mLocationBusProvider, mLanguageSettingsProvider);
  }
}
