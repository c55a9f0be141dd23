/*
 * Keeps a fixed-length char array split into blocks through AbstractIoArray. Sessions read and
 * write it one block at a time and answer reads where no block exists with defaultValue. No
 * aggregates are kept. writeReplace and restoreState carry the default and eagerBlocks along with
 * the superclass state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.CharIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * Block-wise stored array of char values.
 */
final class CharIoArray extends AbstractIoArray<char[]> implements IoArray.Char, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Value returned for indices whose block was never created; it is '\0' for arrays made from
     * content.
     */
    private char defaultValue;

    CharIoArray(int length, int blockSize, char defaultValue) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
    }

    CharIoArray(int blockSize, char[] content, int pos, int len) {
        super(blockSize, content, pos, len);
    }

    /** For restoring from a stored value. */
    CharIoArray() {
    }

    public IoArray.Session.Char createSession() {
        return new CharSession(0, length());
    }

    public IoArray.Session.Char createSession(int start, int end) {
        return new CharSession(start, end);
    }

    @Override
    Class<?> getComponentType() {
        return char.class;
    }

    @Override
    void fillDefault(char[] block, int start, int length, boolean isResetting) {
        // The fill is skipped only when resetting with a default of '\0'; any other default, or
        // any call where isResetting is false, fills [start, start + length).
        if (!(isResetting && defaultValue == '\0')) {
            Arrays.fill(block, start, start + length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        // no aggregates for char arrays
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, char[] block, int start, int length) {
        // no aggregates for char arrays
    }

    private final class CharSession extends AbstractSession implements IoArray.Session.Char {

        CharSession(int start, int end) {
            super(start, end);
        }

        public IoArray.Char getIoArray() {
            return CharIoArray.this;
        }

        public char get(int index) {
            // Outside the window, an index with no block is range-checked and answered with the
            // default, so reading alone never moves the window there.
            if (index < low || high <= index) {
                if (!blockCreatedFor(index)) {
                    checkRange(index);
                    return defaultValue;
                }
                moveBlock(index);
            }
            return ((char[]) block)[index - low];
        }

        public void set(int index, char value) {
            // Unlike get, set moves the window even where no block exists yet, then marks the
            // session's block dirty.
            if (index < low || high <= index) {
                moveBlock(index);
            }
            ((char[]) block)[index - low] = value;
            isDirty = true;
        }

        public void arrayCopy(char[] src, int srcPos, int destIndex, int length) {
            // Copies one element at a time through set, so a copy that spans two blocks moves the
            // window once; a length of 0 does nothing.
            for (int i = 0; i < length; i++) {
                set(destIndex + i, src[srcPos + i]);
            }
        }
    }

    public void restoreState(java.lang.Object value) throws ObjectStreamException {
        CharIoArrayValue v = (CharIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);
        this.eagerBlocks = v.eagerBlocks;
        this.defaultValue = v.defaultValue;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        CharIoArrayValue result = new CharIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = this.eagerBlocks;
        result.defaultValue = this.defaultValue;
        return result;
    }
}
