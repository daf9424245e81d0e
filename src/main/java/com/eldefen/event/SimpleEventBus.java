package com.eldefen.event;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Receiver sets are copy-on-write. Register and unregister build a new set and swap the volatile
 * reference under the bus's lock, so no change is lost, and a broadcast iterates a snapshot that
 * later changes never touch.
 */
public class SimpleEventBus<T> implements EventBus<T> {
  @Nonnull
  private volatile Set<EventReceiver<T>> mReceivers = Collections.emptySet();
  
  
  /**
   * Package-private so StickyEventBus can dispatch on the same executor.
   */
  @Nonnull final Executor mExecutor;
  /**
   * When this is null, reported exceptions are dropped.
   */
  @Nullable private final EventBus<Exception> mExceptionBus;
  @Nonnull private final ReceiverSetFactory<T> mReceiverSetFactory;

  public SimpleEventBus(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus,
      @Nonnull ReceiverSetFactory<T> receiverSetFactory) {

    // executor and set factory must be provided
    if (executor == null ||
        receiverSetFactory == null) {
      throw new NullPointerException();
    }

    mExecutor = executor;
    mExceptionBus = exceptionBus;
    mReceiverSetFactory = receiverSetFactory;
  }
  
  public SimpleEventBus(@Nonnull Executor executor,
      @Nullable EventBus<Exception> exceptionBus) {
    this(executor, exceptionBus, ReceiverSetFactories.<T>hashSetFactory());
  }

  @Override
  public synchronized boolean register(@Nonnull EventReceiver<T> receiver) {
    boolean added;
    
    if (receiver == null) {
      throw new NullPointerException();
    }
    
    if (mReceivers.contains(receiver)) {
      // already registered
      added = false;
    }
    else {
      // no need to copy the set unless it's actually going to change
      Set<EventReceiver<T>> tmp = mReceiverSetFactory.newSet(mReceivers);
      tmp.add(receiver);
      
      mReceivers = tmp;
      added = true;
    }
    
    return added;
  }
  
  @Override 
  public synchronized boolean unregister(@Nonnull EventReceiver<T> receiver) {
    boolean removed;
    
    if (receiver == null) {
      throw new NullPointerException();
    }
    
    if (mReceivers.contains(receiver)) {
      Set<EventReceiver<T>> tmp = mReceiverSetFactory.newSet(mReceivers);
      tmp.remove(receiver);
      
      mReceivers = tmp;
      removed = true;
    }
    else {
      // nothing to unregister
      removed = false;
    }
    
    return removed;
  }

  @Override
  public void broadcast(@Nonnull final T event) {
    if (event == null) {
      throw new NullPointerException();
    }
    
    // The snapshot is taken on the calling thread, so receivers registered after this point miss
    // this event.
    final Set<EventReceiver<T>> receivers = mReceivers;
    
    // With no receivers, nothing is submitted to the executor.
    if (!receivers.isEmpty()) {
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          for (EventReceiver<T> receiver : receivers) {
            // need the exception-handling dispatch
            dispatch(receiver, event);
          }
        }
      });
    }
  }
  
  /**
   * A receiver that throws a RuntimeException is unregistered and the exception is reported. The
   * rest of the snapshot still gets the event.
   */
  void dispatch(@Nonnull EventReceiver<T> receiver, @Nonnull T event) {
    // check again because the receiver may have been unregistered since the broadcast
    if (mReceivers.contains(receiver)) {
      try {
        receiver.onEvent(this, event);
      }
      catch (RuntimeException e) {
        // unregister the failing receiver
        unregister(receiver);
        
        report(e);
      }
    }
  }

  @Override
  public void report(@Nonnull Exception exception) {
    if (mExceptionBus != null) {
      mExceptionBus.broadcast(exception);
    }
  }
}
