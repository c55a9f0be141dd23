/*
 * Keeps int values for a window of positions that moves forward, in a ring buffer that starts at
 * 1024 slots. A position p lives in slot (head + p - start) mod length, and only the first `used`
 * offsets hold values. dropUntil hands out and zeroes the leading values and then moves the window
 * start.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

import java.util.Arrays;

/**
 * A {@link SlidingIntArray} on a growing ring buffer.
 */
public final class DefaultSlidingIntArray implements SlidingIntArray {

    private int[] values = new int[1024];
    /** Index in {@code values} of the start of the window. */
    private int head;
    /** Position of the start of the window. */
    private int start;
    /** Number of positions in use from the start. */
    private int used;

    public void add(int position, int delta) {
        if (position < start) {
            throw new IllegalArgumentException("Position " + position + " is before the window start " + start);
        }
        final int offset = position - start;
        ensureCapacity(offset + 1);
        values[(head + offset) % values.length] += delta;
        if (offset >= used) {
            used = offset + 1;
        }
    }

    public int get(int position) {
        final int offset = position - start;
        if (offset < 0 || offset >= used) {
            return 0;
        }
        return values[(head + offset) % values.length];
    }

    public Object dropUntil(int position, Object buffer) {
        // For example, with start 10 and used 3, dropUntil(15) returns [v10, v11, v12, 0, 0] and
        // leaves start 15 and used 0. A position at or before the start returns an empty array and
        // changes nothing.
        final int count = Math.max(0, position - start);
        int[] result = buffer instanceof int[] && ((int[]) buffer).length == count ? (int[]) buffer : new int[count];
        final int copied = Math.min(count, used);
        for (int i = 0; i < copied; i++) {
            final int index = (head + i) % values.length;
            result[i] = values[index];
            // Zeroed so the slot reads 0 when the ring reuses it later.
            values[index] = 0;
        }
        // Clears any stale values in a reused buffer past the copied ones.
        Arrays.fill(result, copied, count, 0);
        head = (head + copied) % values.length;
        used -= copied;
        start += count;
        return result;
    }

    private void ensureCapacity(int needed) {
        if (needed <= values.length) {
            return;
        }
        int size = values.length;
        // Doubles until the offset fits. For example, from 1024 slots an add at offset 3000 grows
        // the buffer to 4096.
        while (size < needed) {
            size *= 2;
        }
        final int[] grown = new int[size];
        for (int i = 0; i < used; i++) {
            grown[i] = values[(head + i) % values.length];
        }
        values = grown;
        head = 0;
    }
}
