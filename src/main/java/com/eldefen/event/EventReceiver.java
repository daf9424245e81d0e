package com.eldefen.event;

import javax.annotation.Nonnull;

/**
 * Receives the events broadcast on a bus it is registered with.
 */
public interface EventReceiver<T> {
  void onEvent(@Nonnull EventBus<T> bus, @Nonnull T event);
}
