/*
 * Checks CircularBuffer's trimming and capacity check, and the IO helpers' reading and quiet
 * closing.
 */
package com.tallemex.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class UtilTest {
    @Test
    public void circularBufferDropsTheOldestPastItsCapacity() {
        CircularBuffer<Integer> buffer = new CircularBuffer<>(3);
        for (int i = 1; i <= 5; i++) {
            buffer.add(i);
        }
        // With a capacity of 3, adding 4 drops 1 and adding 5 drops 2.
        assertEquals(List.of(3, 4, 5), buffer);
        // Inserting at index 1 gives [3, 8, 9, 4, 5]. Trimming the two front elements leaves [9,
        // 4, 5], so the trim drops from the front, not the elements just added.
        buffer.addAll(1, List.of(8, 9));
        assertEquals(List.of(9, 4, 5), buffer);
        // full: the element added first is the one trimmed again
        buffer.addFirst(0);
        assertEquals(List.of(9, 4, 5), buffer);
    }

    @Test(expected = IllegalArgumentException.class)
    public void circularBufferRefusesANegativeCapacity() {
        new CircularBuffer<String>(-1);
    }

    @Test
    public void readFullyReadsTheWholeStreamAndCloseIsQuiet() {
        String text = "line one\nline two\n";
        assertEquals(text, IO.readFully(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        // An empty stream gives an empty string.
        assertEquals("", IO.readFully(new ByteArrayInputStream(new byte[0])));
        // The test passes only if neither close call throws, neither on null nor when close itself
        // throws an IOException.
        IO.close(null);
        IO.close(new Closeable() {
            @Override
            public void close() throws IOException {
                throw new IOException("ignored");
            }
        });
    }
}
