/*
 * Bus that remembers its last broadcast event and replays it to each receiver that newly
 * registers. It wraps a SimpleEventBus and locks on it, so registration and broadcast cannot
 * interleave and a receiver never misses the latest event.
 */
package com.eldefen.event;

import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class StickyEventBus<T> extends AbstractBusWrapper<T> {
  @Nullable
  private T mStickyEvent;
  
  public StickyEventBus(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus,
      @Nonnull ReceiverSetFactory<T> receiverSetFactory) {
    
    super(new SimpleEventBus<T>(executor, exceptionBus, receiverSetFactory));
  }
  
  public StickyEventBus(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus) {
    this(executor, exceptionBus, ReceiverSetFactories.<T>hashSetFactory());
  }
  
  @Override
  public boolean register(@Nonnull final EventReceiver<T> receiver) {
    // need to synchronize to bus to so that our sticky event value can't change
    synchronized (mBus) {
      
      boolean added = mBus.register(receiver);
      
      // we only need to dispatch the event if this receiver newly registered
      if (added && mStickyEvent != null) {
        final T event = mStickyEvent;
        // The cast holds because both constructors wrap a SimpleEventBus; dispatch checks
        // registration again, so a receiver unregistered before the task runs gets nothing.
        final SimpleEventBus<T> bus = (SimpleEventBus<T>) mBus;
        
        bus.mExecutor.execute(new Runnable() {
          @Override
          public void run() {
            bus.dispatch(receiver, event);
          }
        });
      }
      
      return added;
    }
  }
  
  @Override
  public void broadcast(@Nonnull T event) {
    synchronized (mBus) {
      mBus.broadcast(event);
      
      mStickyEvent = event;
    }
  }
  
  @Nullable
  public T getSticky() {
    synchronized (mBus) {
      return mStickyEvent;
    }
  }
  
  /**
   * After clearing, new receivers get nothing until the next broadcast.
   */
  public void clearSticky() {
    synchronized (mBus) {
      mStickyEvent = null;
    }
  }
}
