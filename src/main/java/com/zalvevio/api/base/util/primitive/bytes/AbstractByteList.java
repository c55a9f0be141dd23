/*
 * Supplies the whole ByteList contract on top of size() and four subclass primitives: unchecked
 * fastGet and fastSet, removeRange that closes a gap, and addRange that opens one. Checked public
 * methods validate an index before using the primitives, and inserts open room before writing.
 * subList builds a view whose primitives add its start offset and pass through to the parent while
 * it tracks its own size. Equality, hash and text come from toArray, so any two ByteLists with the
 * same values in the same order match.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the ByteList implementations: subclasses store the values and give fast access and
 * room for inserting; this class builds the list operations on them.
 */
abstract class AbstractByteList implements ByteList {

    protected abstract byte fastGet(int index);

    protected abstract void fastSet(int index, byte value);

    /** Removes length values from offset on, moving the later ones left. */
    protected abstract void removeRange(int offset, int length);

    /** Opens a gap of length values at position; the caller fills it. */
    protected abstract void addRange(int position, int length);

    /**
     * Valid indices run from 0 to size-1. addAll passes size()+1, which also permits the index
     * equal to size.
     */
    private void checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException(index + " of " + size);
    }

    public byte get(int index) {
        checkIndex(index, size());
        return fastGet(index);
    }

    /**
     * Returns the value that was replaced.
     */
    public byte set(int index, byte value) {
        checkIndex(index, size());
        byte old = fastGet(index);
        fastSet(index, value);
        return old;
    }

    public boolean add(byte value) {
        int n = size();
        addRange(n, 1);
        fastSet(n, value);
        return true;
    }

    public boolean addAll(ByteCollection values) {
        return addAll(size(), values);
    }

    /**
     * The source is copied to an array before addRange, so adding this list into itself still
     * inserts its old contents. An empty source leaves the list unchanged and returns false.
     */
    public boolean addAll(int index, ByteCollection values) {
        checkIndex(index, size() + 1);
        byte[] array = values.toArray();
        if (array.length == 0) return false;
        addRange(index, array.length);
        for (int i = 0; i < array.length; i++) fastSet(index + i, array[i]);
        return true;
    }

    public boolean remove(byte value) {
        int index = indexOf(value);
        if (index < 0) return false;
        removeRange(index, 1);
        return true;
    }

    /**
     * Scans backwards because each removeRange shifts later values left; a forward scan would skip
     * the value after each removed one.
     */
    public boolean removeAll(ByteCollection values) {
        boolean changed = false;
        for (int i = size() - 1; i >= 0; i--) {
            if (values.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Uses the same backward scan, keeping only the values the argument contains.
     */
    public boolean retainAll(ByteCollection values) {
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

    public boolean contains(byte value) {
        return indexOf(value) >= 0;
    }

    public boolean containsAll(ByteCollection values) {
        for (ByteIterator it = values.iterator(); it.hasNext(); ) if (!contains(it.next())) return false;
        return true;
    }

    public int indexOf(byte value) {
        int n = size();
        for (int i = 0; i < n; i++) if (fastGet(i) == value) return i;
        return -1;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * The iterator checks size() on every step and throws NoSuchElementException past the end.
     */
    public ByteIterator iterator() {
        return new ByteIterator() {
            private int position;

            public boolean hasNext() {
                return position < size();
            }

            public byte next() {
                if (position >= size()) throw new java.util.NoSuchElementException();
                return fastGet(position++);
            }
        };
    }

    public byte[] toArray() {
        byte[] result = new byte[size()];
        for (int i = 0; i < result.length; i++) result[i] = fastGet(i);
        return result;
    }

    public List<Byte> toList() {
        int n = size();
        List<Byte> result = new ArrayList<Byte>(n);
        for (int i = 0; i < n; i++) result.add(fastGet(i));
        return result;
    }

    /**
     * Copies the values out, sorts the copy ascending as signed bytes and writes it back. For
     * example, [5, -3, 0] becomes [-3, 0, 5].
     */
    public void sort() {
        byte[] values = toArray();
        java.util.Arrays.sort(values);
        for (int i = 0; i < values.length; i++) fastSet(i, values[i]);
    }

    public void reverse() {
        int n = size();
        for (int i = 0; i < n / 2; i++) {
            byte tmp = fastGet(i);
            fastSet(i, fastGet(n - 1 - i));
            fastSet(n - 1 - i, tmp);
        }
    }

    /**
     * Empties the list and opens a gap the size of the permuted list before filling it. A null
     * entry in the permuted list becomes 0.
     */
    public void permute(Permutation permutation) {
        List<Byte> permuted = permutation.getPermuted(toList());
        removeRange(0, size());
        addRange(0, permuted.size());
        for (int i = 0; i < permuted.size(); i++) {
            Byte value = permuted.get(i);
            fastSet(i, value == null ? 0 : value.byteValue());
        }
    }

    /**
     * Requires 0 <= from <= to <= size(); view index 0 is parent index from.
     */
    public ByteList subList(final int from, final int to) {
        if (from < 0 || to > size() || from > to) throw new IndexOutOfBoundsException(from + ".." + to);
        final AbstractByteList parent = this;
        return new AbstractByteList() {
            // Counted apart from the parent and updated only by this view's own addRange and
            // removeRange.
            private int size = to - from;

            protected byte fastGet(int index) {
                return parent.fastGet(from + index);
            }

            protected void fastSet(int index, byte value) {
                parent.fastSet(from + index, value);
            }

            // Removes from the parent at the shifted offset. For example, a view starting at 2
            // that removes offset 1 removes parent index 3.
            protected void removeRange(int offset, int length) {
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
        return o instanceof ByteList && Arrays.equals(toArray(), ((ByteList) o).toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
