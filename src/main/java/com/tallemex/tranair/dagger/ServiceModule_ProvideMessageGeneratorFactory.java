/*
 * Supplies MessageGenerator instances by taking one value each from the Middleware, ObjectMapper
 * and ChatHistory providers and passing them to ServiceModule.provideMessageGenerator. The
 * providers are only stored at construction and are read on each get(), so dependencies are
 * resolved when a generator is requested.
 */
package com.tallemex.tranair.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.MessageGenerator;
import com.tallemex.tranair.dispatch.Middleware;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideMessageGeneratorFactory
  implements Factory<MessageGenerator> {
  private final ServiceModule module;
  private final Provider<Middleware> middlewareProvider;
  private final Provider<ObjectMapper> mapperProvider;
  private final Provider<ChatHistory> chatHistoryProvider;

  public ServiceModule_ProvideMessageGeneratorFactory(
    ServiceModule module,
    Provider<Middleware> middlewareProvider,
    Provider<ObjectMapper> mapperProvider,
    Provider<ChatHistory> chatHistoryProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert middlewareProvider != null;
    this.middlewareProvider = middlewareProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert chatHistoryProvider != null;
    this.chatHistoryProvider = chatHistoryProvider;
  }

  @Override
  public MessageGenerator get() {
    MessageGenerator provided =
        module.provideMessageGenerator(
            middlewareProvider.get(), mapperProvider.get(), chatHistoryProvider.get());
    // A null from the module becomes an immediate NullPointerException instead of reaching callers
    // that expect a value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shorthand for the constructor, typed as the Factory interface.
   */
  public static Factory<MessageGenerator> create(
    ServiceModule module,
    Provider<Middleware> middlewareProvider,
    Provider<ObjectMapper> mapperProvider,
    Provider<ChatHistory> chatHistoryProvider) {
    return new ServiceModule_ProvideMessageGeneratorFactory(
        module, middlewareProvider, mapperProvider, chatHistoryProvider);
  }
}
