package com.eldefen.event;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Makes the receiver sets of a bus. Buses copy on write, so each call returns a new mutable set
 * holding the current receivers.
 */
public interface ReceiverSetFactory<T> {
  @Nonnull
  Set<EventReceiver<T>> newSet(@Nonnull Set<EventReceiver<T>> current);
}
