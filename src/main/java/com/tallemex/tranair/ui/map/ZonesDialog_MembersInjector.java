/*
 * Dagger MembersInjector that fills ZonesDialog's two injected fields. injectMembers rejects a
 * null instance, runs the DialogFragment supertype injector first, then sets mDispatch and
 * mZoneInfoBus from their providers. It calls each provider's get() once per injection; whether
 * that gives a shared instance depends on the provider's binding. create is a static factory over
 * the constructor, whose non-null checks are assertions and so run only when assertions are
 * enabled.
 */
package com.tallemex.tranair.ui.map;

import android.support.v4.app.DialogFragment;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.ZoneInfo;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ZonesDialog_MembersInjector implements MembersInjector<ZonesDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<List<ZoneInfo>>> mZoneInfoBusProvider;

  public ZonesDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<List<ZoneInfo>>> mZoneInfoBusProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mZoneInfoBusProvider != null;
    this.mZoneInfoBusProvider = mZoneInfoBusProvider;
  }

  @Override
  public void injectMembers(ZonesDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's fields.
    supertypeInjector.injectMembers(instance);
    // Direct assignment works because both fields are package-private and this class is in the
    // same package.
    instance.mDispatch = mDispatchProvider.get();
    instance.mZoneInfoBus = mZoneInfoBusProvider.get();
  }

  public static MembersInjector<ZonesDialog> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<List<ZoneInfo>>> mZoneInfoBusProvider) {  
      return new ZonesDialog_MembersInjector(
          supertypeInjector, mDispatchProvider, mZoneInfoBusProvider);
  }
}
