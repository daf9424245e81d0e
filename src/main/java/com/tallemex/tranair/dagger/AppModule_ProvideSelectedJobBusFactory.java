/*
 * Supplies the EventBus carrying SelectedJobs by passing an Executor and the exception EventBus to
 * AppModule.provideSelectedJobBus. Both are taken from the providers at call time rather than at
 * construction. Each get call re-runs the module method.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.SelectedJobs;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvideSelectedJobBusFactory
    implements Factory<EventBus<SelectedJobs>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideSelectedJobBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These asserts run only with assertions enabled; otherwise a null is kept and surfaces as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<SelectedJobs> get() {
    EventBus<SelectedJobs> provided =
        module.provideSelectedJobBus(executorProvider.get(), exceptionBusProvider.get());
    // Turns a null result from the module into an immediate NullPointerException instead of a null
    // bus.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that builds the same object as the public constructor and returns it typed
   * as the Factory interface.
   */
  public static Factory<EventBus<SelectedJobs>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideSelectedJobBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
