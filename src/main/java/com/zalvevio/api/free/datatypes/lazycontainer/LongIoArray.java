/*
 * Keeps a fixed-length long array in blocks through AbstractIoArray, and adds the default value,
 * block filling, the MIN/MAX/SUM aggregates and a session type. A LongSession caches one block at
 * a time. Reads of a never-created block return defaultValue without creating it, while writes
 * move to the block and mark it dirty. Persistence goes through a LongIoArrayValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.LongIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of long values.
 */
final class LongIoArray extends AbstractIoArray<long[]> implements IoArray.Long, Replaceable {

    private static final long serialVersionUID = 1L;

    private long defaultValue;

    LongIoArray(int length, int blockSize, long defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue is not set here, so it stays 0L.
     */
    LongIoArray(int blockSize, long[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    LongIoArray() {
    }

    public IoArray.Session.Long createSession() {
        return new LongSession(0, length());
    }

    public IoArray.Session.Long createSession(int start, int end) {
        return new LongSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return long.class;
    }

    @Override
    void fillDefault(long[] block, int start, int length, boolean isResetting) {
        // When resetting with a zero default, nothing is written. Otherwise start 10 and length 2
        // fill slots 10 and 11 with the default.
        if (!(isResetting && defaultValue == (long) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.MIN, java.lang.Long.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Long.valueOf(defaultValue));
        // SUM is kept in double, so a long beyond 2^53 loses precision, e.g. 2^53+1 becomes 2^53.
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, long[] block, int start, int length) {
        double min = aggregates.get(Aggregate.MIN).doubleValue();
        double max = aggregates.get(Aggregate.MAX).doubleValue();
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        // MIN, MAX and SUM all pass through double, with the same loss of precision for very large
        // longs. Afterwards MIN and MAX are stored as Double.
        for (int i = start; i < start + length; i++) {
            min = Math.min(min, block[i]);
            max = Math.max(max, block[i]);
            sum += block[i];
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(min));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(max));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(sum));
    }

    private final class LongSession extends AbstractSession implements IoArray.Session.Long {

        LongSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Long getIoArray() {
            return LongIoArray.this;
        }

        public long get(int index) {
            // Outside [low, high) with no created block, the index is range-checked and the
            // default is returned, so reads never create blocks.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            // Offset within the cached block, e.g. low 2048 and index 2050 read slot 2.
            return ((long[]) block)[index - low];
        }

        public void set(int index, long value) {
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((long[]) block)[index - low] = value;
            // Marks the block as changed so that close writes it back.
            isDirty = true;
        }

        public void arrayCopy(long[] src, int srcPos, int destIndex, int length) {
            // Each element goes through set, so every block boundary crossed moves the window.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        LongIoArrayValue v = (LongIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        LongIoArrayValue result = new LongIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
