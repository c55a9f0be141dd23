/*
 * Keeps a fixed-length byte array split into blocks through AbstractIoArray. Sessions hold one
 * block at a time and answer reads where no block exists with defaultValue. MIN, MAX and SUM
 * aggregates are seeded from the default and then widened block by block. writeReplace and
 * restoreState carry the default and eagerBlocks along with the superclass state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.ByteIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of byte values.
 */
final class ByteIoArray extends AbstractIoArray<byte[]> implements IoArray.Byte, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Value returned for indices whose block was never created; it is 0 for arrays made from
     * content.
     */
    private byte defaultValue;

    ByteIoArray(int length, int blockSize, byte defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    ByteIoArray(int blockSize, byte[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    ByteIoArray() {
    }

    public IoArray.Session.Byte createSession() {
        return new ByteSession(0, length());
    }

    public IoArray.Session.Byte createSession(int start, int end) {
        return new ByteSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return byte.class;
    }

    @Override
    void fillDefault(byte[] block, int start, int length, boolean isResetting) {
        // The fill is skipped only when resetting with a zero default; every other case writes the
        // default into [start, start + length).
        if (!(isResetting && defaultValue == (byte) 0)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        // MIN and MAX start at the default, so it always bounds them, and SUM counts every element
        // as the default: a length of 1000 with a default of 2 gives 2000.0.
        aggregates.put(Aggregate.MIN, java.lang.Byte.valueOf(defaultValue));
        aggregates.put(Aggregate.MAX, java.lang.Byte.valueOf(defaultValue));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf((double) defaultValue * length()));
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, byte[] block, int start, int length) {
        // Folds block[start, start + length) into the running values: MIN 0, MAX 0 and a block of
        // {5, -3, 7} give MIN -3 and MAX 7, and SUM rises by 9. All three are stored back as
        // Double, even though MIN and MAX began as Byte.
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

    private final class ByteSession extends AbstractSession implements IoArray.Session.Byte {

        ByteSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Byte getIoArray() {
            return ByteIoArray.this;
        }

        public byte get(int index) {
            // An index outside the window whose block was never created is range-checked and
            // answered with the default, without moving the window.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            return ((byte[]) block)[index - low];
        }

        public void set(int index, byte value) {
            // set moves the window even where no block exists yet, then marks the session's block
            // dirty.
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((byte[]) block)[index - low] = value;
            isDirty = true;
        }

        public void arrayCopy(byte[] src, int srcPos, int destIndex, int length) {
            // Each element goes through set, so every block boundary crossed moves the window.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        ByteIoArrayValue v = (ByteIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        ByteIoArrayValue result = new ByteIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
