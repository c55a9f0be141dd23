/*
 * Keeps a fixed-length int array in blocks through AbstractIoArray, and adds the default value,
 * block filling, the MIN/MAX/SUM aggregates and a session type with an add operation. An
 * IntSession caches one block at a time. Reads of a never-created block return defaultValue
 * without creating it, while writes move to the block and mark it dirty. Persistence goes through
 * an IntIoArrayValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.IntIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of int values.
 */
final class IntIoArray extends AbstractIoArray<int[]> implements IoArray.Int, Replaceable {

    private static final long serialVersionUID = 1L;

    private int defaultValue;

    IntIoArray(int length, int blockSize, int defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue is not set here, so it stays 0.
     */
    IntIoArray(int blockSize, int[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    IntIoArray() {
    }

    public IoArray.Session.Int createSession() {
        return new IntSession(0, length());
    }

    public IoArray.Session.Int createSession(int start, int end) {
        return new IntSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return int.class;
    }

    @Override
    void fillDefault(int[] block, int start, int length, boolean isResetting) {
        // When resetting with a zero default, nothing is written. Otherwise positions start
        // through start+length-1 get the default.
        if (!(isResetting && defaultValue == (int) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.MIN, java.lang.Integer.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Integer.valueOf(defaultValue));
        // SUM is computed in double, so it cannot overflow int, e.g. default 5000 and length
        // 1,000,000 give 5.0E9.
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, int[] block, int start, int length) {
        double min = aggregates.get(Aggregate.MIN).doubleValue();
        double max = aggregates.get(Aggregate.MAX).doubleValue();
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        // Example: starting from min 2, max 2 and sum 20, values 5 and -1 give min -1, max 5 and
        // sum 24. MIN and MAX are then stored as Double.
        for (int i = start; i < start + length; i++) {
            min = Math.min(min, block[i]);
            max = Math.max(max, block[i]);
            sum += block[i];
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(min));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(max));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(sum));
    }

    private final class IntSession extends AbstractSession implements IoArray.Session.Int {

        IntSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Int getIoArray() {
            return IntIoArray.this;
        }

        public int get(int index) {
            // A read outside [low, high) whose block was never made is only range-checked and
            // answered with the default, without creating a block.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            // Offset within the cached block, e.g. low 512 and index 515 read slot 3.
            return ((int[]) block)[index - low];
        }

        public void set(int index, int value) {
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((int[]) block)[index - low] = value;
            // Flags the cached block so that close writes it back.
            isDirty = true;
        }

        /**
         * Reads first, then writes the sum. A read from a never-created block yields the default,
         * and the write then creates the block. Overflow wraps as in int addition, e.g.
         * Integer.MAX_VALUE plus 1 stores Integer.MIN_VALUE.
         */
        public void add(int index, int value) {
            set(index, get(index) + value);
        }

        public void arrayCopy(int[] src, int srcPos, int destIndex, int length) {
            // Copies one element at a time through set, moving the window at each block boundary.
            // Length 0 does nothing.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        IntIoArrayValue v = (IntIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        IntIoArrayValue result = new IntIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
