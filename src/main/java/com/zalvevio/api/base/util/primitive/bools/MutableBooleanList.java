package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Growable boolean list whose array holds the elements in its first size slots, with the rest kept
 * as spare capacity. Reads and writes go through fastGet and fastSet. Insertion and deletion are
 * done by addRange and removeRange, which open or close a gap by shifting the tail. Storage grows
 * through ensureCapacity when an insertion needs more room.
 */
final class MutableBooleanList extends AbstractBooleanList implements BooleanList, BooleanArrayAccess {
    //---------------------------------------------variables--------------------------------------
    private boolean[] array;
    /**
     * Count of valid elements; slots from size up to array.length are unused capacity.
     */
    private int size;

    //---------------------------------------------constructors-----------------------------------
    public MutableBooleanList() {
        array = new boolean[10];
    }

    public MutableBooleanList(final boolean b) {
        array = new boolean[11];
        array[0] = b;
        size = 1;
    }

    public MutableBooleanList(final boolean[] array) {
        size = array.length;
        // Capacity is about 10% above the size, computed in long and capped at Integer.MAX_VALUE.
        // For example, 25 elements give 27 slots, but 5 elements give exactly 5, leaving no spare.
        this.array = new boolean[(int) Math.min((size * 110L) / 100L, Integer.MAX_VALUE)];
        System.arraycopy(array, 0, this.array, 0, array.length);
    }

    public MutableBooleanList(final BooleanCollection c) {
        size = c.size();
        array = new boolean[(int) Math.min((size * 110L) / 100L, Integer.MAX_VALUE)];
        final BooleanIterator it = c.iterator();
        int i = 0;
        // Bounded by the size read up front, so the iterator must supply at least that many
        // values.
        while (i < size) {
            array[i++] = it.next();
        }
    }

    public MutableBooleanList(final Collection<Boolean> c) {
        size = c.size();
        array = new boolean[(int) Math.min((size * 110L) / 100L, Integer.MAX_VALUE)];
        final Iterator<Boolean> it = c.iterator();
        int i = 0;
        while (i < size) {
            array[i++] = it.next();
        }
    }

    //---------------------------------------------methods----------------------------------------
    @Override
    public boolean[] array() {
        // Returns the backing array itself, including unused slots past size.
        return array;
    }

    @Override
    protected boolean fastGet(final int index) {
        return array[index];
    }

    @Override
    protected void fastSet(final int index, final boolean value) {
        array[index] = value;
    }

    @Override
    public boolean[] toArray() {
        // Copies only the first size elements, dropping the spare capacity.
        return ArrayTools.getSubArray(array, 0, size);
    }

    @Override
    public List<Boolean> toList() {
        return ArrayTools.toList(array, 0, size);
    }

    @Override
    public int size() {
        return size;
    }

    //---------------------------------------------operations-------------------------------------

    @Override
    protected void removeRange(final int fromIndex, final int count) {
        if (count != 0){
            final int sourceIndex = fromIndex + count;
            // Shifts the tail left over the removed block. The shift is skipped when the block
            // reaches the end: with size 8, fromIndex 5 and count 3, nothing follows it.
            if (sourceIndex < size){
                System.arraycopy(array, fromIndex + count, array, fromIndex, size - (fromIndex + count));
            }
            size -= count;
        }
    }

    @Override
    protected void addRange(final int fromIndex, final int count) {
        if (count != 0) {
            ensureCapacity(size + count);
            // After room is ensured, elements from fromIndex shift right by count; the opened gap
            // keeps its previous contents.
            if (fromIndex < size) System.arraycopy(array, fromIndex, array, fromIndex + count, size - fromIndex);
            size += count;
        }
    }

    private void ensureCapacity(final int minCapacity) {
        if (array.length < minCapacity) {
            // Grows to the larger of the request and 1.5 times the length plus one; for example,
            // length 10 needing 11 gives 16.
            array = ArrayTools.newLength(array, Math.max(minCapacity, 3 * array.length / 2 + 1));
        }
    }
}
