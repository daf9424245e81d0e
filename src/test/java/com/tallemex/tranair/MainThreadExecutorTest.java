/*
 * Checks that a SimpleEventBus on MainThreadExecutor posts deliveries to the main looper, so an
 * event broadcast inside a receiver is delivered only after that receiver returns.
 */
package com.tallemex.tranair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.eldefen.event.SimpleEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {
    @Test
    public void aBroadcastFromAReceiverIsDeliveredAfterTheCurrentEvent() {
        final List<String> seen = new ArrayList<>();
        EventBus<String> bus = new SimpleEventBus<>(new MainThreadExecutor(), null);
        bus.register(new EventReceiver<String>() {
            @Override
            public void onEvent(EventBus<String> bus, String event) {
                seen.add(event);
                if (event.equals("first")) {
                    bus.broadcast("second");
                    seen.add("first handled");
                }
            }
        });

        // Nothing has been delivered until the looper is idled.
        bus.broadcast("first");
        // posted to the main looper even when broadcast on it
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // first is handled in full, including the line after its broadcast, before second is
        // delivered.
        assertEquals(List.of("first", "first handled", "second"), seen);
    }
}
