/*
 * Fills ChatDialog's injected fields from one Provider per field. The constructor, or the static
 * create factory, stores the providers. injectMembers first runs the DialogFragment supertype
 * injector, then sets mSettings, mHistory and mDispatch, each from a get on its provider. The
 * fields it writes are package-private in ChatDialog, which is why both classes share a package.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDialog_MembersInjector implements MembersInjector<ChatDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AppSettings> mSettingsProvider;
  private final Provider<ChatHistory> mHistoryProvider;
  private final Provider<Dispatch> mDispatchProvider;

  public ChatDialog_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider, Provider<ChatHistory> mHistoryProvider, Provider<Dispatch> mDispatchProvider) {  
    // These asserts check only when assertions are enabled in the JVM. Otherwise a null provider
    // is stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
    assert mHistoryProvider != null;
    this.mHistoryProvider = mHistoryProvider;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
  }

  @Override
  public void injectMembers(ChatDialog instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the superclass's fields are set before ChatDialog's
    // own.
    supertypeInjector.injectMembers(instance);
    instance.mSettings = mSettingsProvider.get();
    instance.mHistory = mHistoryProvider.get();
    instance.mDispatch = mDispatchProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<ChatDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<AppSettings> mSettingsProvider, Provider<ChatHistory> mHistoryProvider, Provider<Dispatch> mDispatchProvider) {  
      return new ChatDialog_MembersInjector(supertypeInjector, mSettingsProvider, mHistoryProvider, mDispatchProvider);
  }
}
