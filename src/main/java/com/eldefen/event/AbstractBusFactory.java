package com.eldefen.event;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds what every bus of a factory shares: its executor, exception bus and receiver-set factory.
 */
public abstract class AbstractBusFactory<T> implements BusFactory<T> {
  @Nonnull protected final Executor mExecutor;
  @Nullable protected final EventBus<Exception> mExceptionBus;
  @Nonnull protected final ReceiverSetFactory<T> mReceiverSetFactory;

  protected AbstractBusFactory(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus,
      @Nonnull ReceiverSetFactory<T> receiverSetFactory) {
    mExecutor = executor;
    mExceptionBus = exceptionBus;
    mReceiverSetFactory = receiverSetFactory;
  }
}
