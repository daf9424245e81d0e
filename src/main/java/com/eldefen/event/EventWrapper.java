/*
 * Boxes an event that may be null, with one shared instance standing in for the empty case.
 */
package com.eldefen.event;

import javax.annotation.Nullable;

public class EventWrapper<T> {
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static final EventWrapper<Object> NULL_EVENT = new EventWrapper(null);

  @Nullable
  private T mEvent;
  
  public EventWrapper(@Nullable T event) {
    mEvent = event;
  }
  
  public T unwrap() {
    return mEvent;
  }

  /**
   * The one instance serves every type because unwrap on it yields null.
   */
  @SuppressWarnings("unchecked")
  public static <T> EventWrapper<T> nullEvent() {
    // safe because NULL_EVENT is never modified
    return (EventWrapper<T>) NULL_EVENT;
  }
}
