/*
 * Tests of blocked arrays of primitives read and written through sessions. Writes made in one
 * session must be seen by a later session after close, also across the block boundary. Aggregates
 * must reflect the writes, session ranges are bounds-checked, and a stored value restores an
 * array.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IoArrayFactoryTest {

    @Test
    public void sessionsReadWhatWasWrittenAcrossBlocks() {
        // Ten more ints than one block holds, so indices from DEFAULT_INTS_PER_BLOCK on lie in a
        // second block.
        IoArray.Int array = IoArrayFactory.createFilled(IoArrayFactory.DEFAULT_INTS_PER_BLOCK + 10, 7);
        IoArray.Session.Int session = array.createSession();
        assertEquals(7, session.get(0));
        session.set(IoArrayFactory.DEFAULT_INTS_PER_BLOCK + 5, 42);
        session.set(1, -3);
        // The session is closed before the next is created; the writes are read back only after
        // that.
        session.close();

        IoArray.Session.Int other = array.createSession();
        assertEquals(42, other.get(IoArrayFactory.DEFAULT_INTS_PER_BLOCK + 5));
        assertEquals(-3, other.get(1));
        assertEquals(7, other.get(IoArrayFactory.DEFAULT_INTS_PER_BLOCK + 9));
        // After the two writes the minimum is -3 and the maximum is 42, all other values being 7.
        assertEquals(-3.0, array.getAggregate(IoArray.Aggregate.MIN).doubleValue(), 0.0);
        assertEquals(42.0, array.getAggregate(IoArray.Aggregate.MAX).doubleValue(), 0.0);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void sessionRangeIsChecked() {
        IoArray.Double array = IoArrayFactory.createCopy(new double[] { 1, 2, 3, 4 }, 0, 4);
        // A session over 1 to 3: index 1 reads 2.0, the array's own value at 1, so indices stay
        // those of the whole array; 3 lies outside the range and must throw.
        IoArray.Session.Double session = array.createSession(1, 3);
        assertEquals(2.0, session.get(1), 0.0);
        session.get(3);
    }

    @Test
    public void storedValueRestoresTheArray() throws Exception {
        IoArray.Double array = IoArrayFactory.createCopy(new double[] { 1, 2, 3 }, 0, 3);
        Object value = ((DoubleIoArray) array).writeReplace();
        DoubleIoArray restored = new DoubleIoArray();
        restored.restoreState(value);
        IoArray.Session.Double session = restored.createSession();
        assertEquals(3, restored.length());
        assertEquals(3.0, session.get(2), 0.0);
    }
}
