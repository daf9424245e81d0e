/*
 * Adapts provideJobUpdateBus to a Dagger Factory: each get() pulls an Executor and the exception
 * bus, lets the module build the job update bus on them, and throws NullPointerException rather
 * than return null.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.JobUpdateEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies the module's job update bus. Each get() calls provideJobUpdateBus again.
 */
public final class AppModule_ProvideJobUpdateBusFactory implements Factory<EventBus<JobUpdateEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  /**
   * Typed EventBus<Exception>, the same key the job status bus takes, so both job buses receive
   * whatever that one binding supplies.
   */
  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvideJobUpdateBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These asserts run only with assertions enabled. When they are off, a null provider fails
    // later, at get().
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<JobUpdateEvent> get() {
    EventBus<JobUpdateEvent> provided = module.provideJobUpdateBus(executorProvider.get(), exceptionBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<JobUpdateEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvideJobUpdateBusFactory(module, executorProvider, exceptionBusProvider);
  }
}
