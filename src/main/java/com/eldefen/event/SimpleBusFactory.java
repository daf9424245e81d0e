/*
 * Factory that builds a new SimpleEventBus on each newBus call, all sharing the executor,
 * exception bus and receiver set factory given at construction.
 */
package com.eldefen.event;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SimpleBusFactory<T> extends AbstractBusFactory<T> {
  public SimpleBusFactory(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus,
      @Nonnull ReceiverSetFactory<T> receiverSetFactory) {
    
    super(executor, exceptionBus, receiverSetFactory);
  }
  
  /**
   * Uses hash sets for receivers when no set factory is given.
   */
  public SimpleBusFactory(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus){
    this(executor, exceptionBus, ReceiverSetFactories.<T>hashSetFactory());
  }
  
  @Override
  @Nonnull
  public EventBus<T> newBus() {
    return new SimpleEventBus<T>(mExecutor, mExceptionBus, mReceiverSetFactory);
  }
}
