/*
 * Tests the event buses: registration and delivery through an executor, sticky replay, reporting
 * of throwing receivers, chained filters and the per-class bus factory. QueueExecutor holds
 * delivery tasks until the test runs them, so a test can act between broadcast and delivery.
 * Recorder keeps every event it receives, in order. Where the executor is SynchronousExecutor or
 * Runnable::run, delivery is expected before broadcast returns, so assertions follow at once.
 */
package com.eldefen.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
  /** Keeps the tasks until run() so the test sees what the bus hands the executor. */
  private static class QueueExecutor implements Executor {
    /**
     * Tasks are kept, and later run, in the order execute received them.
     */
    final List<Runnable> tasks = new ArrayList<>();

    @Override
    public void execute(Runnable command) {
      tasks.add(command);
    }

    void run() {
      // The list is copied and cleared first, so tasks queued while running wait for the next run
      // call and the loop never sees the list change.
      List<Runnable> now = new ArrayList<>(tasks);
      tasks.clear();
      for (Runnable task : now) {
        task.run();
      }
    }
  }

  private static class Recorder<T> implements EventReceiver<T> {
    final List<T> events = new ArrayList<>();

    @Override
    public void onEvent(EventBus<T> bus, T event) {
      events.add(event);
    }
  }

  @Test
  public void receiversRegisteredFromTwoThreadsAreAllKept() throws Exception {
    // With Runnable::run as the executor, delivery happens inside broadcast and needs no separate
    // run step.
    EventBus<String> bus = new SimpleBusFactory<String>(Runnable::run, null).newBus();
    List<Recorder<String>> receivers = new ArrayList<>();
    for (int i = 0; i < 4000; i++) {
      receivers.add(new Recorder<>());
    }
    // A second thread registers half of the 4000 receivers while this thread registers the other
    // half. A registration lost in the race would leave some receiver without the event.
    Thread other = new Thread(() -> receivers.subList(0, 2000).forEach(bus::register));
    other.start();
    receivers.subList(2000, 4000).forEach(bus::register);
    other.join();
    bus.broadcast("a");
    // Each of the 4000 receivers must hold exactly one event.
    assertTrue(receivers.stream().allMatch(receiver -> receiver.events.size() == 1));
  }

  @Test
  public void simpleBusDeliversThroughTheExecutor() {
    QueueExecutor executor = new QueueExecutor();
    EventBus<String> bus = new SimpleBusFactory<String>(executor, null).newBus();
    Recorder<String> receiver = new Recorder<>();
    assertTrue(bus.register(receiver));
    // Registering the same receiver again returns false, and the receiver still gets each event
    // once.
    assertFalse(bus.register(receiver));

    bus.broadcast("a");
    // Nothing arrives until the executor runs the queued task.
    assertTrue(receiver.events.isEmpty());
    executor.run();
    assertEquals(List.of("a"), receiver.events);

    // unregistered between broadcast and delivery: dropped
    bus.broadcast("b");
    // The receiver is unregistered after the broadcast but before the run, so the queued "b" never
    // reaches it. A second unregister returns false.
    assertTrue(bus.unregister(receiver));
    assertFalse(bus.unregister(receiver));
    executor.run();
    assertEquals(List.of("a"), receiver.events);
  }

  @Test
  public void stickyBusReplaysTheLastEventUntilCleared() {
    QueueExecutor executor = new QueueExecutor();
    // The factory's result is cast to StickyEventBus to reach getSticky and clearSticky.
    StickyEventBus<String> bus = (StickyEventBus<String>) new StickyBusFactory<String>(executor, null).newBus();
    bus.broadcast("first");
    bus.broadcast("last");
    // With no receivers, broadcasting queues no task, and only the latest event is kept.
    assertTrue(executor.tasks.isEmpty());

    Recorder<String> late = new Recorder<>();
    // Registering replays the kept event as a queued task, so the late receiver gets only "last",
    // not "first".
    bus.register(late);
    executor.run();
    assertEquals(List.of("last"), late.events);
    assertEquals("last", bus.getSticky());

    // After clearing, getSticky returns null and a new registration replays nothing.
    bus.clearSticky();
    assertNull(bus.getSticky());
    Recorder<String> afterClear = new Recorder<>();
    bus.register(afterClear);
    executor.run();
    assertTrue(afterClear.events.isEmpty());
  }

  @Test
  public void throwingReceiverIsDroppedAndReported() {
    Recorder<Exception> exceptions = new Recorder<>();
    // Receiver exceptions from the string bus arrive as events on this second bus; both buses
    // deliver synchronously.
    EventBus<Exception> exceptionBus = new SimpleEventBus<>(new SynchronousExecutor(), null);
    exceptionBus.register(exceptions);
    EventBus<String> bus = new SimpleEventBus<>(new SynchronousExecutor(), exceptionBus);
    final RuntimeException failure = new IllegalStateException();
    EventReceiver<String> thrower = new EventReceiver<String>() {
      @Override
      public void onEvent(EventBus<String> bus, String event) {
        throw failure;
      }
    };
    Recorder<String> other = new Recorder<>();
    bus.register(thrower);
    bus.register(other);

    // On "x" the thrower throws and is removed; the exception is reported once, so "y" reaches
    // only other. Other is registered after the thrower and still gets both events.
    bus.broadcast("x");
    bus.broadcast("y");
    assertEquals(List.of(failure), exceptions.events);
    assertEquals(List.of("x", "y"), other.events);
    // unregister returns false because the bus has already removed the thrower.
    assertFalse(bus.unregister(thrower));
  }

  @Test
  public void filtersStopAtTheFirstRefusal() {
    Recorder<Integer> receiver = new Recorder<>();
    EventBus<Integer> bus = new SimpleEventBus<>(new SynchronousExecutor(), null);
    EventFilter<Integer> positive = new EventFilter<Integer>() {
      @Override
      public boolean accepts(Integer event) {
        return event > 0;
      }
    };
    EventFilter<Integer> even = new EventFilter<Integer>() {
      @Override
      public boolean accepts(Integer event) {
        return event % 2 == 0;
      }
    };
    EventFilter<Integer> small = new EventFilter<Integer>() {
      @Override
      public boolean accepts(Integer event) {
        return event < 10;
      }
    };
    // The combined filter lets through only events that pass all three filters. Trace: -2 fails
    // positive, 1 fails even, 4 passes, 12 fails small and 8 passes, which leaves 4 and 8.
    EventBus<Integer> filtered = EventFilters.filterBus(bus, EventFilters.combine(positive, even, small));
    filtered.register(receiver);
    for (int i : new int[] {-2, 1, 4, 12, 8}) {
      filtered.broadcast(i);
    }
    assertEquals(List.of(4, 8), receiver.events);
  }

  @Test(expected = NullPointerException.class)
  public void combineRejectsANullFilter() {
    EventFilter<String> any = new EventFilter<String>() {
      @Override
      public boolean accepts(String event) {
        return true;
      }
    };
    // A null filter makes combine itself throw NullPointerException, before any bus is built.
    EventFilters.combine(any, any, (EventFilter<String>) null);
  }

  @Test
  public void classBusFactoryKeepsOneBusPerClass() {
    // Every bus is built by one simple factory with synchronous delivery.
    ClassBusFactory factory = new ClassBusFactory(new SimpleBusFactory<Object>(new SynchronousExecutor(), null));
    EventBus<String> strings = factory.getBus(String.class);
    assertSame(strings, factory.getBus(String.class));
    // The cast to Object lets the two differently typed buses be compared by identity.
    assertFalse(strings == (Object) factory.getBus(Integer.class));
  }
}
