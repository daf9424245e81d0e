/*
 * Factory that builds a new StickyEventBus on each newBus call, so every bus it makes replays its
 * latest event to receivers that register later.
 */
package com.eldefen.event;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StickyBusFactory<T> extends AbstractBusFactory<T> {

  public StickyBusFactory(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus,
      @Nonnull ReceiverSetFactory<T> receiverSetFactory) {

    super(executor, exceptionBus, receiverSetFactory);
  }
  
  /**
   * Uses hash sets for receivers when no set factory is given, like the other factory.
   */
  public StickyBusFactory(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus){
    this(executor, exceptionBus, ReceiverSetFactories.<T>hashSetFactory());
  }
  
  @Override
  @Nonnull
  public EventBus<T> newBus() {
    return new StickyEventBus<T>(mExecutor, mExceptionBus, mReceiverSetFactory);
  }

}
