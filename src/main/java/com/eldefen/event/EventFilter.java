/*
 * Predicate that decides whether an event may pass, used to gate broadcasts.
 */
package com.eldefen.event;

import javax.annotation.Nonnull;

public interface EventFilter<T> {
  boolean accepts(@Nonnull T event);
}
