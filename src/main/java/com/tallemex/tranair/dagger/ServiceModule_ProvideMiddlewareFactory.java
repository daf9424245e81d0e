/*
 * Supplies Middleware by passing the MiddlewareState event bus, the MessageInterpreter and
 * AppSettings from their providers to ServiceModule.provideMiddleware. The interpreter is obtained
 * through a provider, so it is only built when get() runs, and the MessageGenerator factory in
 * turn takes a Middleware provider.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.MessageInterpreter;
import com.tallemex.tranair.dispatch.Middleware;
import com.tallemex.tranair.dispatch.MiddlewareState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideMiddlewareFactory implements Factory<Middleware> {
  private final ServiceModule module;
  private final Provider<EventBus<MiddlewareState>> middlewareStateBusProvider;
  private final Provider<MessageInterpreter> interpreterProvider;
  private final Provider<AppSettings> appSettingsProvider;

  public ServiceModule_ProvideMiddlewareFactory(
    ServiceModule module,
    Provider<EventBus<MiddlewareState>> middlewareStateBusProvider,
    Provider<MessageInterpreter> interpreterProvider,
    Provider<AppSettings> appSettingsProvider) {
    // Asserts only check when assertions are enabled; a null provider otherwise fails later in
    // get().
    assert module != null;
    this.module = module;
    assert middlewareStateBusProvider != null;
    this.middlewareStateBusProvider = middlewareStateBusProvider;
    assert interpreterProvider != null;
    this.interpreterProvider = interpreterProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public Middleware get() {
    // Arguments are evaluated left to right: the state bus is fetched first, then the interpreter,
    // then the settings.
    Middleware provided =
        module.provideMiddleware(
            middlewareStateBusProvider.get(), interpreterProvider.get(), appSettingsProvider.get());
    // A null from provideMiddleware is turned into an immediate NullPointerException instead of
    // being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shorthand for the constructor, returning the instance as a Factory.
   */
  public static Factory<Middleware> create(
    ServiceModule module,
    Provider<EventBus<MiddlewareState>> middlewareStateBusProvider,
    Provider<MessageInterpreter> interpreterProvider,
    Provider<AppSettings> appSettingsProvider) {
    return new ServiceModule_ProvideMiddlewareFactory(
        module, middlewareStateBusProvider, interpreterProvider, appSettingsProvider);
  }
}
