/*
 * Keeps a fixed-length array of doubles split into blocks through AbstractIoArray. Sessions hold
 * one block at a time and answer reads where no block exists with defaultValue. MIN, MAX and SUM
 * aggregates are seeded from the default and then widened block by block. writeReplace and
 * restoreState carry the default and eagerBlocks along with the superclass state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.DoubleIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of double values.
 */
final class DoubleIoArray extends AbstractIoArray<double[]> implements IoArray.Double, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Value returned for indices whose block was never created; it is 0.0 for arrays made from
     * content.
     */
    private double defaultValue;

    DoubleIoArray(int length, int blockSize, double defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    DoubleIoArray(int blockSize, double[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    DoubleIoArray() {
    }

    public IoArray.Session.Double createSession() {
        return new DoubleSession(0, length());
    }

    public IoArray.Session.Double createSession(int start, int end) {
        return new DoubleSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return double.class;
    }

    @Override
    void fillDefault(double[] block, int start, int length, boolean isResetting) {
        // The fill is skipped only when resetting with a zero default; since -0.0 == 0 is true, a
        // default of -0.0 is skipped too.
        if (!(isResetting && defaultValue == (double) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        // MIN and MAX start at the default, so it always bounds them, and SUM counts every element
        // as the default: a length of 4 with a default of 1.5 gives 6.0.
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(defaultValue));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, double[] block, int start, int length) {
        // Folds block[start, start + length) into the running values: MIN 0, MAX 0 and a block of
        // {2.5, -1.0} give MIN -1.0 and MAX 2.5, and SUM rises by 1.5. A NaN element makes MIN,
        // MAX and SUM NaN, since Math.min, Math.max and addition all carry NaN through.
        double min = aggregates.get(Aggregate.MIN).doubleValue();
        double max = aggregates.get(Aggregate.MAX).doubleValue();
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        for (int i = start; i < start + length; i++) {
            min = Math.min(min, block[i]);
            max = Math.max(max, block[i]);
            sum += block[i];
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(min));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(max));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(sum));
    }

    private final class DoubleSession extends AbstractSession implements IoArray.Session.Double {

        DoubleSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Double getIoArray() {
            return DoubleIoArray.this;
        }

        public double get(int index) {
            // An index outside the window whose block was never created is range-checked and
            // answered with the default, without moving the window.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            return ((double[]) block)[index - low];
        }

        public void set(int index, double value) {
            // set moves the window even where no block exists yet, then marks the session's block
            // dirty.
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((double[]) block)[index - low] = value;
            isDirty = true;
        }

        public void arrayCopy(double[] src, int srcPos, int destIndex, int length) {
            // Each element goes through set, so every block boundary crossed moves the window and
            // every write marks the block dirty.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        // The cast fails for any value that is not a DoubleIoArrayValue; the default is restored
        // so that reads of absent blocks answer as before.
        DoubleIoArrayValue v = (DoubleIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        DoubleIoArrayValue result = new DoubleIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
