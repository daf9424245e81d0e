/*
 * Base for buses that decorate another bus: every call goes straight to the wrapped bus, so a
 * subclass overrides only the operations it changes, as the filtering and sticky buses do with
 * broadcast and register.
 */
package com.eldefen.event;

import javax.annotation.Nonnull;

public abstract class AbstractBusWrapper<T> implements EventBus<T> {
  @Nonnull
  protected final EventBus<T> mBus;
  
  AbstractBusWrapper(@Nonnull EventBus<T> bus) {
    if (bus == null) {
      throw new NullPointerException();
    }
    
    mBus = bus;
  }

  @Override
  public boolean register(@Nonnull EventReceiver<T> receiver) {
    return mBus.register(receiver);
  }

  @Override
  public boolean unregister(@Nonnull EventReceiver<T> receiver) {
    return mBus.unregister(receiver);
  }

  @Override
  public void broadcast(@Nonnull T event) {
    mBus.broadcast(event);
  }

  @Override
  public void report(@Nonnull Exception exception) {
    mBus.report(exception);
  }
}
