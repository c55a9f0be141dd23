/*
 * Growable byte list that keeps its elements in the first size slots of an array, which usually
 * has spare capacity. addRange opens a gap of length slots at a position by shifting the tail
 * right, growing the array first through ensureCapacity. removeRange closes a gap by shifting the
 * tail left. fastGet and fastSet read and write single slots, checked only against the array
 * length, not against size. array() exposes the whole backing array, spare slots included, while
 * toArray copies only the first size bytes.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * A mutable implementation of the ByteList interface.
 */
final class MutableByteList extends AbstractByteList implements ByteList, ByteArrayAccess {
    /**
     * Slots from size up to array.length - 1 are spare capacity and are not part of the list.
     */
    private byte[] array;
    private int size;

    public MutableByteList() {
        array = new byte[10];
    }

    public MutableByteList(final byte value) {
        array = new byte[11];
        array[0] = value;
        size = 1;
    }

    public MutableByteList(final byte[] values) {
        size = values.length;
        // Capacity is about 110% of the input length, computed in long so it cannot overflow and
        // capped at Integer.MAX_VALUE. For example, 20 values give 22 slots, 5 values give 5
        // (integer division) and 0 values give an empty array.
        array = new byte[(int) Math.min((long) size * 110 / 100, 0x7FFFFFFFL)];
        System.arraycopy(values, 0, array, 0, values.length);
    }

    public MutableByteList(final ByteCollection collection) {
        boolean flag = ByteCollections.flag;
        this.size = collection.size();
        array = new byte[(int) Math.min((long) size * 110 / 100, 0x7FFFFFFFL)];
        final ByteIterator iterator = collection.iterator();
        // Copies size elements, so the iterator must yield at least that many.
        for (int index = 0; index < size; index++) {
            array[index] = iterator.next();
            if (flag) {
                break;
            }
        }
        if (AbstractClcObject.a) {
            ByteCollections.flag = !flag;
        }
    }

    public MutableByteList(final Collection<Byte> values) {
        boolean flag = ByteCollections.flag;
        this.size = values.size();
        array = new byte[(int) Math.min((long) size * 110 / 100, 0x7FFFFFFFL)];
        final Iterator<Byte> iterator = values.iterator();
        for (int index = 0; index < size; index++) {
            array[index] = iterator.next();
            if (flag) {
                AbstractClcObject.a = !AbstractClcObject.a;
                break;
            }
        }
    }

    @Override
    public byte[] array() {
        return array;
    }

    @Override
    protected void removeRange(int offset, int length) {
        int end = length;
        if (!ByteCollections.flag) {
            if (length == 0)
                return;
            // end is the index of the first element kept after the removed range.
            end = offset + length;
        }
        if (end < size) {
            // For example, size 6, offset 1 and length 2 move the 3 bytes at 3..5 down to 1..3,
            // and size becomes 4. When the range reaches the end, nothing moves.
            System.arraycopy(array, offset + length, array, offset, size - (offset + length));
        }
        size -= length;
    }

    @Override
    protected void addRange(int position, int length) {
        boolean flag = ByteCollections.flag;
        int start = length;
        if (!flag) {
            if (length == 0) {
                return;
            }

            // Grows before the shift so that the moved tail, which ends at size + length, fits in
            // the array.
            ensureCapacity(size + length);

            start = position;
        }
        if (start < size) {
            // For example, size 4, position 1 and length 2 move bytes 1..3 to 3..5, and size
            // becomes 6. Slots 1 and 2 keep their old bytes until they are overwritten.
            System.arraycopy(array, position, array, position + length, size - position);
        }
        size += length;
    }

    @Override
    protected byte fastGet(int index) {
        return array[index];
    }

    @Override
    protected void fastSet(int index, byte value) {
        array[index] = value;
    }

    @Override
    public byte[] toArray() {
        return ArrayTools.getSubArray(array, 0, size);
    }

    @Override
    public int size() {
        return size;
    }

    private void ensureCapacity(final int minCapacity) {
        if (!ByteCollections.flag && array.length >= minCapacity) {
            return;
        }
        // Grows to about one and a half times the length plus one, or straight to minCapacity if
        // that is larger; a 10-slot array needing 11 becomes 16 slots.
        array = ArrayTools.newLength(array,  Math.max(minCapacity,  1 + 3 * array.length / 2));
    }
}
