package com.eldefen.event;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

public class ReceiverSetFactories {
  private ReceiverSetFactories() {}

  /**
   * Receivers in a HashSet: no order of delivery is kept.
   */
  public static <T> ReceiverSetFactory<T> hashSetFactory() {
    return new ReceiverSetFactory<T>() {
      @Override
      @Nonnull
      public Set<EventReceiver<T>> newSet(@Nonnull Set<EventReceiver<T>> current) {
        return new HashSet<>(current);
      }
    };
  }
}
