package com.eldefen.event;

import javax.annotation.Nonnull;

/**
 *  A generic factory interface for new event buses.
 */
public interface BusFactory<T> {
  /**
   * Must not return null; ClassBusFactory stores and returns the result as is.
   */
  @Nonnull
  EventBus<T> newBus();
}
