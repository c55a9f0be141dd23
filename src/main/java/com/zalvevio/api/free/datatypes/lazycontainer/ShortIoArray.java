/*
 * Keeps a fixed-length short array in blocks through AbstractIoArray, and adds the default value,
 * block filling, the MIN/MAX/SUM aggregates and a session type. A ShortSession caches one block at
 * a time. Reads of a never-created block return defaultValue without creating it, while writes
 * move to the block and mark it dirty. Persistence goes through a ShortIoArrayValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.ShortIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of short values.
 */
final class ShortIoArray extends AbstractIoArray<short[]> implements IoArray.Short, Replaceable {

    private static final long serialVersionUID = 1L;

    private short defaultValue;

    ShortIoArray(int length, int blockSize, short defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue is not set here, so it stays 0.
     */
    ShortIoArray(int blockSize, short[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    ShortIoArray() {
    }

    public IoArray.Session.Short createSession() {
        return new ShortSession(0, length());
    }

    public IoArray.Session.Short createSession(int start, int end) {
        return new ShortSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return short.class;
    }

    @Override
    void fillDefault(short[] block, int start, int length, boolean isResetting) {
        // When resetting with a zero default, nothing is written. Otherwise start 0 and length 3
        // fill slots 0, 1 and 2.
        if (!(isResetting && defaultValue == (short) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.MIN, java.lang.Short.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Short.valueOf(defaultValue));
        // SUM is computed in double, so default 30000 and length 100000 give 3.0E9 with no short
        // or int overflow.
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, short[] block, int start, int length) {
        double min = aggregates.get(Aggregate.MIN).doubleValue();
        double max = aggregates.get(Aggregate.MAX).doubleValue();
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        // Example: from min 0, max 0 and sum 0, values -3 and 7 give min -3, max 7 and sum 4. MIN
        // and MAX are then stored as Double.
        for (int i = start; i < start + length; i++) {
            min = Math.min(min, block[i]);
            max = Math.max(max, block[i]);
            sum += block[i];
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(min));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(max));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(sum));
    }

    private final class ShortSession extends AbstractSession implements IoArray.Session.Short {

        ShortSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Short getIoArray() {
            return ShortIoArray.this;
        }

        public short get(int index) {
            // Outside [low, high) with no created block, the index is range-checked and the
            // default is returned, so reads never create blocks.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            // Offset within the cached block, e.g. low 256 and index 260 read slot 4.
            return ((short[]) block)[index - low];
        }

        public void set(int index, short value) {
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((short[]) block)[index - low] = value;
            // Flags the cached block so that close writes it back.
            isDirty = true;
        }

        public void arrayCopy(short[] src, int srcPos, int destIndex, int length) {
            // Copies through set one element at a time, moving the window at each block boundary.
            // Length 0 does nothing.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        ShortIoArrayValue v = (ShortIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        ShortIoArrayValue result = new ShortIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
