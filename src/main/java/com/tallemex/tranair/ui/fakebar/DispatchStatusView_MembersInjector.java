/*
 * Fills the injected field of DispatchStatusView. injectMembers first runs the supertype injector
 * for ImageView members, then assigns mMiddlewareStateBus from the provider. The static create
 * method is an equivalent of the constructor.
 */
package com.tallemex.tranair.ui.fakebar;

import android.widget.ImageView;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.MiddlewareState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DispatchStatusView_MembersInjector implements MembersInjector<DispatchStatusView> {
  private final MembersInjector<ImageView> supertypeInjector;
  private final Provider<EventBus<MiddlewareState>> mMiddlewareStateBusProvider;

  public DispatchStatusView_MembersInjector(
      MembersInjector<ImageView> supertypeInjector,
      Provider<EventBus<MiddlewareState>> mMiddlewareStateBusProvider) {
    // These asserts only run when assertions are enabled. Without them, null arguments are
    // accepted and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMiddlewareStateBusProvider != null;
    this.mMiddlewareStateBusProvider = mMiddlewareStateBusProvider;
  }

  @Override
  public void injectMembers(DispatchStatusView instance) {
    // Rejects a null target explicitly, before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is queried on every injection. Whether views share one bus depends on how that
    // provider is scoped.
    instance.mMiddlewareStateBus = mMiddlewareStateBusProvider.get();
  }

  public static MembersInjector<DispatchStatusView> create(
      MembersInjector<ImageView> supertypeInjector,
      Provider<EventBus<MiddlewareState>> mMiddlewareStateBusProvider) {
    return new DispatchStatusView_MembersInjector(supertypeInjector, mMiddlewareStateBusProvider);
  }
}
