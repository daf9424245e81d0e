/*
 * Static helpers for filtering: one wraps a bus so that rejected events are never broadcast, and
 * the other joins filters into one that accepts only what all of them accept.
 */
package com.eldefen.event;

import javax.annotation.Nonnull;

public class EventFilters {
  private EventFilters() {}
  
  public static <T> EventBus<T> filterBus(@Nonnull final EventBus<T> bus,
      @Nonnull final EventFilter<T> filter) {
    if (filter == null) {
      throw new NullPointerException();
    }
    
    return new AbstractBusWrapper<T>(bus) {
      @Override
      public void broadcast(@Nonnull T event) {
        if (filter.accepts(event)) {
          bus.broadcast(event);
        }
      }
    };
  }
  
  public static <T> EventFilter<T> combine(
      @Nonnull EventFilter<T> first,
      @Nonnull EventFilter<T> second,
      @Nonnull @SuppressWarnings("unchecked") EventFilter<T>... more) {
    
    return new EventFilter<T>() {

      private final EventFilter<T>[] mFilters;
      
      {
        // Two slots hold the required filters, plus one slot for each extra; with no extras the
        // array holds just two.
        EventFilter<T>[] tmp = new EventFilter[more.length + 2];
        
        // unroll the first two 
        tmp[0] = first;
        tmp[1] = second;
        
        if (more.length > 0) {
          System.arraycopy(more, 0, tmp, 2, more.length);
        }
        
        // A null anywhere, including inside the varargs array, fails here when combine is called
        // rather than later in accepts.
        for (EventFilter<T> filter : tmp) {
          if (filter == null) {
            throw new NullPointerException();
          }
        }
        
        mFilters = tmp;
      }
      
      @Override
      public boolean accepts(@Nonnull T event) {
        // Stops at the first filter that rejects, so later filters are not consulted for that
        // event.
        for (EventFilter<T> filter : mFilters) {
          if (!filter.accepts(event)) {
            return false;
          }
        }
        
        return true;
      }
      
    };
  }
  
}
