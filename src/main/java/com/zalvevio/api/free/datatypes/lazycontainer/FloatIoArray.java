/*
 * Keeps a fixed-length float array in blocks through AbstractIoArray, and adds the default value,
 * block filling, the MIN/MAX/SUM aggregates and a session type. A FloatSession caches one block at
 * a time. Reads of a block that was never created return defaultValue without creating it, while
 * writes move to the block and mark it dirty. writeReplace and restoreState carry the state
 * through a FloatIoArrayValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.FloatIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of float values.
 */
final class FloatIoArray extends AbstractIoArray<float[]> implements IoArray.Float, Replaceable {

    private static final long serialVersionUID = 1L;

    private float defaultValue;

    FloatIoArray(int length, int blockSize, float defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue is not set here, so it stays 0.0f.
     */
    FloatIoArray(int blockSize, float[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    FloatIoArray() {
    }

    public IoArray.Session.Float createSession() {
        return new FloatSession(0, length());
    }

    public IoArray.Session.Float createSession(int start, int end) {
        return new FloatSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return float.class;
    }

    @Override
    void fillDefault(float[] block, int start, int length, boolean isResetting) {
        // When resetting with a zero default, nothing is written. -0.0f also counts as zero here,
        // since it compares equal to 0.0f. Otherwise the range is filled, e.g. start 4 and length
        // 3 fill slots 4, 5 and 6.
        if (!(isResetting && defaultValue == (float) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.MIN, java.lang.Float.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Float.valueOf(defaultValue));
        // SUM treats every element as the default, e.g. default 1.5 and length 4 give 6.0.
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, float[] block, int start, int length) {
        double min = aggregates.get(Aggregate.MIN).doubleValue();
        double max = aggregates.get(Aggregate.MAX).doubleValue();
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        // Folds the slice into the running values, so a single NaN element makes all three NaN.
        // Afterwards MIN and MAX are stored as Double.
        for (int i = start; i < start + length; i++) {
            min = Math.min(min, block[i]);
            max = Math.max(max, block[i]);
            sum += block[i];
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(min));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(max));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(sum));
    }

    private final class FloatSession extends AbstractSession implements IoArray.Session.Float {

        FloatSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Float getIoArray() {
            return FloatIoArray.this;
        }

        public float get(int index) {
            // Outside the cached window [low, high) with no block yet, the index is range-checked
            // and the default is returned, so reads never create blocks.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            // Offset within the cached block, e.g. low 1024 and index 1030 read slot 6.
            return ((float[]) block)[index - low];
        }

        public void set(int index, float value) {
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((float[]) block)[index - low] = value;
            // Marks the block as changed so that close writes it back.
            isDirty = true;
        }

        public void arrayCopy(float[] src, int srcPos, int destIndex, int length) {
            // Each element goes through set, so every block boundary crossed moves the window.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        FloatIoArrayValue v = (FloatIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        FloatIoArrayValue result = new FloatIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
