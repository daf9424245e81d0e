/*
 * Supplies the EventBus for PaymentStatusEvent values. get resolves an Executor and then the
 * exception EventBus, in left-to-right argument order, and hands both to
 * AppModule.providePaymentStatusBus. No result is kept, so every get call asks both providers
 * again and invokes the module method again.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.dispatch.PaymentStatusEvent;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppModule_ProvidePaymentStatusBusFactory
    implements Factory<EventBus<PaymentStatusEvent>> {
  private final AppModule module;

  private final Provider<Executor> executorProvider;

  private final Provider<EventBus<Exception>> exceptionBusProvider;

  public AppModule_ProvidePaymentStatusBusFactory(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    // These checks are skipped when assertions are disabled, so a null module or provider is only
    // noticed when get dereferences it.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert exceptionBusProvider != null;
    this.exceptionBusProvider = exceptionBusProvider;
  }

  @Override
  public EventBus<PaymentStatusEvent> get() {
    EventBus<PaymentStatusEvent> provided =
        module.providePaymentStatusBus(executorProvider.get(), exceptionBusProvider.get());
    // Rejects a null bus from the module method before anything reaches the caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus<PaymentStatusEvent>> create(
      AppModule module,
      Provider<Executor> executorProvider,
      Provider<EventBus<Exception>> exceptionBusProvider) {
    return new AppModule_ProvidePaymentStatusBusFactory(
        module, executorProvider, exceptionBusProvider);
  }
}
