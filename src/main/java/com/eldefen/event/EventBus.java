/*
 * Contract for a bus: receivers register and unregister, events are broadcast, and exceptions are
 * reported separately.
 */
package com.eldefen.event;

import javax.annotation.Nonnull;

public interface EventBus<T> {
  boolean register(@Nonnull EventReceiver<T> receiver);
  
  boolean unregister(@Nonnull EventReceiver<T> receiver);
  
  void broadcast(@Nonnull T event);
  
  void report(@Nonnull Exception exception);
}
