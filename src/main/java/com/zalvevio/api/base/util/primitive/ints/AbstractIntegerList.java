package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the IntegerList implementations: subclasses store the values and give fast access and
 * room for inserting; this class builds the list operations on them.
 */
abstract class AbstractIntegerList implements IntegerList {

    /**
     * Does no bounds check; get and set check first, and the other callers stay within size().
     */
    protected abstract int fastGet(int index);

    protected abstract void fastSet(int index, int value);

    /** Removes length values from offset on, moving the later ones left. */
    protected abstract void removeRange(int offset, int length);

    /** Opens a gap of length values at position; the caller fills it. */
    protected abstract void addRange(int position, int length);

    /**
     * Throws unless 0 <= index < size; passing size() + 1 also admits the end position for
     * inserts.
     */
    private void checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException(index + " of " + size);
    }

    public int get(int index) {
        checkIndex(index, size());
        return fastGet(index);
    }

    public int set(int index, int value) {
        checkIndex(index, size());
        int old = fastGet(index);
        fastSet(index, value);
        return old;
    }

    /**
     * The slot is opened first because fastSet only writes inside the current size.
     */
    public boolean add(int value) {
        int n = size();
        addRange(n, 1);
        fastSet(n, value);
        return true;
    }

    public boolean addAll(IntegerCollection values) {
        return addAll(size(), values);
    }

    public boolean addAll(int index, IntegerCollection values) {
        // The index may equal size(), which appends.
        checkIndex(index, size() + 1);
        // The values are copied before the gap opens, so a list added to itself inserts its old
        // contents once.
        int[] array = values.toArray();
        // Empty input leaves the list untouched and reports no change.
        if (array.length == 0) return false;
        addRange(index, array.length);
        for (int i = 0; i < array.length; i++) fastSet(index + i, array[i]);
        return true;
    }

    public boolean remove(int value) {
        // Only the first occurrence is removed.
        int index = indexOf(value);
        if (index < 0) return false;
        removeRange(index, 1);
        return true;
    }

    public boolean removeAll(IntegerCollection values) {
        boolean changed = false;
        // Runs from the end so that removing at i does not shift the indices still to visit.
        for (int i = size() - 1; i >= 0; i--) {
            if (values.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public boolean retainAll(IntegerCollection values) {
        boolean changed = false;
        for (int i = size() - 1; i >= 0; i--) {
            if (!values.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public void clear() {
        removeRange(0, size());
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    public boolean containsAll(IntegerCollection values) {
        for (IntegerIterator it = values.iterator(); it.hasNext(); ) if (!contains(it.next())) return false;
        return true;
    }

    public int indexOf(int value) {
        int n = size();
        for (int i = 0; i < n; i++) if (fastGet(i) == value) return i;
        return -1;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public IntegerIterator iterator() {
        return new IntegerIterator() {
            private int position;

            public boolean hasNext() {
                // size() is read on each call, so the iterator sees values added while it runs.
                return position < size();
            }

            public int next() {
                if (position >= size()) throw new java.util.NoSuchElementException();
                return fastGet(position++);
            }
        };
    }

    public int[] toArray() {
        int[] result = new int[size()];
        for (int i = 0; i < result.length; i++) result[i] = fastGet(i);
        return result;
    }

    public List<Integer> toList() {
        int n = size();
        List<Integer> result = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++) result.add(fastGet(i));
        return result;
    }

    public void sort() {
        // Sorts a copy in ascending order and writes it back, so storage is touched only through
        // fastSet.
        int[] values = toArray();
        java.util.Arrays.sort(values);
        for (int i = 0; i < values.length; i++) fastSet(i, values[i]);
    }

    public void reverse() {
        int n = size();
        // Swaps mirrored pairs; with n = 5 it swaps 0 and 4, then 1 and 3, and leaves 2 in place.
        for (int i = 0; i < n / 2; i++) {
            int tmp = fastGet(i);
            fastSet(i, fastGet(n - 1 - i));
            fastSet(n - 1 - i, tmp);
        }
    }

    public void permute(Permutation permutation) {
        // Rebuilds the list from the permuted copy, so its size follows what the permutation
        // returns.
        List<Integer> permuted = permutation.getPermuted(toList());
        removeRange(0, size());
        addRange(0, permuted.size());
        for (int i = 0; i < permuted.size(); i++) {
            Integer value = permuted.get(i);
            // A null from the permutation is stored as 0.
            fastSet(i, value == null ? 0 : value.intValue());
        }
    }

    public IntegerList subList(final int from, final int to) {
        // from may equal to, which gives an empty view.
        if (from < 0 || to > size() || from > to) throw new IndexOutOfBoundsException(from + ".." + to);
        final AbstractIntegerList parent = this;
        return new AbstractIntegerList() {
            // The view keeps its own size and changes it only through its own removeRange and
            // addRange; changes made directly to the parent do not update it.
            private int size = to - from;

            protected int fastGet(int index) {
                return parent.fastGet(from + index);
            }

            protected void fastSet(int index, int value) {
                parent.fastSet(from + index, value);
            }

            protected void removeRange(int offset, int length) {
                // Offsets are shifted by from, the view's start in the parent.
                parent.removeRange(from + offset, length);
                size -= length;
            }

            protected void addRange(int position, int length) {
                parent.addRange(from + position, length);
                size += length;
            }

            public int size() {
                return size;
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any IntegerList with the same values in the same order, whatever its class.
        return o instanceof IntegerList && Arrays.equals(toArray(), ((IntegerList) o).toArray());
    }

    @Override
    public int hashCode() {
        // Hashes the same array that equals compares, so equal lists hash alike.
        return Arrays.hashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
