/*
 * Dagger members injector for LogOffDialog. Each injectMembers call runs the DialogFragment
 * injector first and then sets mDispatch from its provider. It is built through the constructor or
 * through create.
 */
package com.tallemex.tranair.ui.map;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.dispatch.Dispatch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogOffDialog_MembersInjector implements MembersInjector<LogOffDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;

  public LogOffDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider) {
    // These checks run only with Java assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
  }

  @Override
  public void injectMembers(LogOffDialog instance) {
    // A null instance is rejected before the supertype injector or the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDispatch = mDispatchProvider.get();
  }

  public static MembersInjector<LogOffDialog> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider) {
    return new LogOffDialog_MembersInjector(supertypeInjector, mDispatchProvider);
  }
}
