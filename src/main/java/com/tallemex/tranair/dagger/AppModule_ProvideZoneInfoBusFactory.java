/*
 * Supplies an EventBus whose events are whole List<ZoneInfo> values rather than single ZoneInfo
 * items. get resolves an Executor and the exception EventBus and passes them to
 * AppModule.provideZoneInfoBus. The bus type matches the zone info parameter of
 * ServiceModule.provideMessageInterpreter.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.ZoneInfo;

import dagger.internal.Factory;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideZoneInfoBusFactory
    implements Factory<EventBus<List<ZoneInfo>>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideZoneInfoBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // Active only with assertions enabled; a null that gets past them fails later inside get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<List<ZoneInfo>> get() {
    EventBus<List<ZoneInfo>> provided =
        module.provideZoneInfoBus(executorProvider.get(), exceptionBusProvider.get());
    // Rejects a null bus from the module method before it reaches any caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<List<ZoneInfo>>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideZoneInfoBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
