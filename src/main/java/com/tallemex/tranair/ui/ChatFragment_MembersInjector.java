/*
 * Sets ChatFragment's single injected field, mChatHistory. The constructor, or create, stores the
 * Fragment supertype injector and a ChatHistory provider. injectMembers rejects a null instance,
 * runs the supertype injector, then sets the field from the provider.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.Fragment;

import com.tallemex.tranair.dispatch.ChatHistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ChatHistory> mChatHistoryProvider;

  public ChatFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ChatHistory> mChatHistoryProvider) {  
    // The asserts check only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mChatHistoryProvider != null;
    this.mChatHistoryProvider = mChatHistoryProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before the fragment's own field.
    supertypeInjector.injectMembers(instance);
    instance.mChatHistory = mChatHistoryProvider.get();
  }

  public static MembersInjector<ChatFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ChatHistory> mChatHistoryProvider) {  
      return new ChatFragment_MembersInjector(supertypeInjector, mChatHistoryProvider);
  }
}
