/*
 * Keeps a fixed-length array of booleans split into blocks through AbstractIoArray. Sessions read
 * and write it one block at a time and answer reads where no block exists with defaultValue. No
 * aggregates are kept. writeReplace and restoreState carry the default and eagerBlocks along with
 * the superclass state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.BooleanIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of boolean values.
 */
final class BooleanIoArray extends AbstractIoArray<boolean[]> implements IoArray.Boolean, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Value returned for indices whose block was never created; it stays false for arrays made
     * from content and for an empty instance before restoreState.
     */
    private boolean defaultValue;

    BooleanIoArray(int length, int blockSize, boolean defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    BooleanIoArray(int blockSize, boolean[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    BooleanIoArray() {
    }

    /**
     * The session spans the whole array, from 0 up to length().
     */
    public IoArray.Session.Boolean createSession() {
        return new BooleanSession(0, length());
    }

    public IoArray.Session.Boolean createSession(int start, int end) {
        return new BooleanSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return boolean.class;
    }

    @Override
    void fillDefault(boolean[] block, int start, int length, boolean isResetting) {
        // The fill is skipped only when resetting with a default of false: a default of true
        // always fills, and a default of false fills only when isResetting is false.
        if (!(isResetting && !defaultValue)) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        // no aggregates for boolean arrays
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, boolean[] block, int start, int length) {
        // no aggregates for boolean arrays
    }

    private final class BooleanSession extends AbstractSession implements IoArray.Session.Boolean {

        BooleanSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Boolean getIoArray() {
            return BooleanIoArray.this;
        }

        public boolean get(int index) {
            // An index outside the current window whose block was never created is range-checked
            // and answered with the default, so a read alone never moves the window there.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            return ((boolean[]) block)[index - low];
        }

        public void set(int index, boolean value) {
            // Unlike get, set moves the window even where no block exists yet, then marks the
            // session's block dirty.
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((boolean[]) block)[index - low] = value;
            isDirty = true;
        }

        public void arrayCopy(boolean[] src, int srcPos, int destIndex, int length) {
            // Copies element by element through set, so each block boundary crossed moves the
            // window once; a length of 0 changes nothing.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        BooleanIoArrayValue v = (BooleanIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        BooleanIoArrayValue result = new BooleanIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
