/*
 * Supplies ChatHistory by passing the current Sounds instance to AppModule.provideChatHistory on
 * each get(). A null result throws a NullPointerException instead of being returned.
 */
package com.tallemex.tranair.dagger;

import com.tallemex.tranair.Sounds;
import com.tallemex.tranair.dispatch.ChatHistory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideChatHistoryFactory implements Factory<ChatHistory> {
  private final AppModule module;

  private final Provider<Sounds> soundsProvider;

  public AppModule_ProvideChatHistoryFactory(
      AppModule module,
      Provider<Sounds> soundsProvider) {
    assert module != null;
    this.module = module;
    assert soundsProvider != null;
    this.soundsProvider = soundsProvider;
  }

  @Override
  public ChatHistory get() {  
    // soundsProvider.get() runs first, so Sounds is built before ChatHistory whenever it has not
    // been built yet.
    ChatHistory provided = module.provideChatHistory(soundsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatHistory> create(
      AppModule module,
      Provider<Sounds> soundsProvider) {  
    return new AppModule_ProvideChatHistoryFactory(module, soundsProvider);
  }
}
