/*
 * Adapts provideJobStatusBus to a Dagger Factory: get() fetches an Executor and the exception bus,
 * passes both to the module, and returns the new job status bus or throws NullPointerException on
 * null.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.JobStatusEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies the module's job status bus. Each get() calls provideJobStatusBus again.
 */
public final class AppModule_ProvideJobStatusBusFactory implements Factory<EventBus<JobStatusEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  /**
   * Depends on the exception bus binding, whose own factory takes only an Executor, so there is no
   * cycle between the two.
   */
  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideJobStatusBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<JobStatusEvent> get() {
    // The Executor is resolved before the exception bus, and each call builds against whatever
    // instances those providers return at that moment.
    EventBus<JobStatusEvent> provided = module.provideJobStatusBus(executorProvider.get(), exceptionBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<JobStatusEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideJobStatusBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
