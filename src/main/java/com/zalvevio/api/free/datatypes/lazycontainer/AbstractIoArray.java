/*
 * A fixed-length array split into blocks of blockSize elements, each block an A such as int[].
 * eagerBlocks stays null, and each slot null, until a block is written or copied in. A missing
 * block reads as the default contents from fillDefault. Subclasses supply the component type,
 * default filling and the per-block aggregate step. Sessions give access to a range, caching one
 * block at a time through moveBlock.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.AbstractIoArrayValue;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.EnumMap;
import java.util.Map;

/**
 * Common part of the block-wise arrays: blocks of blockSize elements (A is the block type, e.g.
 * int[]) that are created only when first written, and sessions that cache one block.
 */
abstract class AbstractIoArray<A> implements IoArray, LazyReferenceUser, Replaceable, Serializable {

    private static final long serialVersionUID = 1L;

    private int length;
    private int blockSize;
    /**
     * Package-visible so subclasses and sessions read blocks directly; may be null, and any slot
     * may be null for a block never created.
     */
    A[] eagerBlocks;
    private transient LazyReference<?> lazyReferenceParent;

    AbstractIoArray(int length, int blockSize) {
        // Length 0 is allowed and gives zero blocks; a block size below 1 would make blockCount
        // divide by zero.
        if (length < 0 || blockSize < 1) {
            throw new IllegalArgumentException("length " + length + ", block size " + blockSize);
        }
        this.length = length;
        this.blockSize = blockSize;
    }

    @SuppressWarnings("unchecked")
    AbstractIoArray(int blockSize, A content, int pos, int len) {
        this(len, blockSize);
        Class<?> component = content.getClass().getComponentType();
        // The outer array's element class is content's own class (e.g. int[]), so it can hold
        // blocks of that type.
        eagerBlocks = (A[]) Array.newInstance(content.getClass(), blockCount());
        for (int b = 0; b < eagerBlocks.length; b++) {
            int n = blockLength(b);
            A block = (A) Array.newInstance(component, n);
            System.arraycopy(content, pos + b * blockSize, block, 0, n);
            eagerBlocks[b] = block;
        }
    }

    /**
     * For restoring saved state; length and blockSize stay 0 until restoreStateAbstractIoArray
     * sets them.
     */
    AbstractIoArray() {
    }

    abstract Class<?> getComponentType();

    abstract void fillDefault(A block, int start, int length, boolean isResetting);

    abstract void initializeAggregates(Map<Aggregate, Number> aggregates);

    abstract void updateAggregates(Map<Aggregate, Number> aggregates, A block, int start, int length);

    /** The blocks are kept with the array, so it has no lazy children. */
    public java.util.List<LazyReference<?>> getLazyChildren() {
        return java.util.Collections.emptyList();
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    public int length() {
        return length;
    }

    int getBlockSize() {
        return blockSize;
    }

    /**
     * Ceiling division: length 10 with blockSize 4 gives (10 + 3) / 4 = 3 blocks.
     */
    private int blockCount() {
        return (length + blockSize - 1) / blockSize;
    }

    /**
     * Only the last block can be short: for length 10 and blockSize 4, block 2 has min(4, 10 - 8)
     * = 2 elements.
     */
    private int blockLength(int b) {
        return Math.min(blockSize, length - b * blockSize);
    }

    /**
     * Dropping the blocks and setting length to 0 makes later sessions accept only the empty
     * range.
     */
    public void dispose() {
        eagerBlocks = null;
        length = 0;
    }

    /**
     * Returns null when the subclass does not list the aggregate. Otherwise MIN, MAX and SUM are
     * reset to +infinity, -infinity and 0, and every block is folded in through updateAggregates.
     */
    public Number getAggregate(Aggregate aggregate) {
        Map<Aggregate, Number> aggregates = new EnumMap<Aggregate, Number>(Aggregate.class);
        initializeAggregates(aggregates);
        if (!aggregates.containsKey(aggregate)) {
            return null;
        }
        aggregates.put(Aggregate.MIN, java.lang.Double.valueOf(java.lang.Double.POSITIVE_INFINITY));
        aggregates.put(Aggregate.MAX, java.lang.Double.valueOf(java.lang.Double.NEGATIVE_INFINITY));
        aggregates.put(Aggregate.SUM, java.lang.Double.valueOf(0));
        A defaults = null;
        for (int b = 0; b < blockCount(); b++) {
            A block = eagerBlocks == null ? null : eagerBlocks[b];
            // A block never created is read as one default block of blockSize elements. It is
            // built once and reused, and only blockLength(b) of its elements are counted, so a
            // short last block stays correct.
            if (block == null) {
                if (defaults == null) {
                    defaults = newBlock(blockSize);
                }
                block = defaults;
            }
            updateAggregates(aggregates, block, 0, blockLength(b));
        }
        return aggregates.get(aggregate);
    }

    @SuppressWarnings("unchecked")
    private A newBlock(int n) {
        A block = (A) Array.newInstance(getComponentType(), n);
        fillDefault(block, 0, n, true);
        return block;
    }

    @SuppressWarnings("unchecked")
    private A block(int b) {
        if (eagerBlocks == null) {
            // The outer array is made on first write; its element class comes from an empty array
            // of the component type, e.g. int[].
            eagerBlocks = (A[]) Array.newInstance(Array.newInstance(getComponentType(), 0).getClass(), blockCount());
        }
        // The block is created with default contents on first access, at its own length, so the
        // last block is not oversized.
        if (eagerBlocks[b] == null) {
            eagerBlocks[b] = newBlock(blockLength(b));
        }
        return eagerBlocks[b];
    }

    /**
     * Only length and blockSize are read back here; block contents are left to the subclass.
     */
    final void restoreStateAbstractIoArray(AbstractIoArrayValue value) {
        this.length = value.length;
        this.blockSize = value.blockSize;
    }

    final void writeReplaceAbstractIoArray(AbstractIoArrayValue value) {
        value.length = length;
        value.blockSize = blockSize;
    }

    /**
     * Access to the elements from start to end, one cached block at a time.
     */
    abstract class AbstractSession implements IoArray.Session {

        private final int start;
        private final int end;
        int low;
        int high;
        java.lang.Object block;
        boolean isDirty;

        /**
         * Start and end must lie within 0..length with start <= end; an empty range at length is
         * allowed.
         */
        AbstractSession(int start, int end) {
            if (start < 0 || end > length || start > end) {
                throw new IndexOutOfBoundsException(start + ".." + end + " of " + length);
            }
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        final void checkRange(int index) {
            if (index < start || index >= end) {
                throw new IndexOutOfBoundsException(index + " not in " + start + ".." + end);
            }
        }

        /**
         * Tells whether the block holding index exists, without creating it, so readers can skip
         * blocks that hold only defaults.
         */
        final boolean blockCreatedFor(int index) {
            return eagerBlocks != null && index >= 0 && index < length && eagerBlocks[index / blockSize] != null;
        }

        /**
         * Loads, and creates if needed, the block holding index, and sets low/high to the part of
         * it inside the session. With blockSize 4, end 7 and index 5, block 1 is cached with low 4
         * and high 7.
         */
        final void moveBlock(int index) {
            checkRange(index);
            int b = index / blockSize;
            block = block(b);
            low = b * blockSize;
            // high is clipped to the session end, so indices past end inside the same block still
            // fail checkRange.
            high = Math.min(low + blockLength(b), end);
            isDirty = false;
        }

        /**
         * Drops the cached block; low and high at 0 make the cache empty until the next moveBlock.
         */
        public void close() {
            block = null;
            low = 0;
            high = 0;
        }
    }
}
