/*
 * Hands out one bus per class, creating it with the wrapped factory on the first request for that
 * class and returning the same bus on every later request.
 */
package com.eldefen.event;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class ClassBusFactory {
  private final Map<Class<?>, EventBus<?>> mBuses = new HashMap<>();
  private final BusFactory<?> mFactory;
  
  public ClassBusFactory(@Nonnull BusFactory<?> factory) {
    if (factory == null) {
      throw new NullPointerException();
    }
    
    mFactory = factory;
  }

  @SuppressWarnings("unchecked")
  public <T> EventBus<T> getBus(@Nonnull Class<T> klass) {
    if (klass == null) {
      throw new NullPointerException();
    }
    
    // synchronize access to bus map
    synchronized (mBuses) {
      // cast to <T> should be always safe
      EventBus<T> bus;
      // The lock covers both the check and the put, so two threads asking for a new class at the
      // same time still share a single bus.
      if (mBuses.containsKey(klass)) {
        bus = (EventBus<T>) mBuses.get(klass);
      }
      else {
        bus = (EventBus<T>) mFactory.newBus();
        mBuses.put(klass, bus);
      }
      
      return bus;
    }
  }
}
