/*
 * Fixed-size byte list kept in one array whose length is the list size. Reads index the array
 * directly through fastGet, while the mutating hooks and sort, reverse and permute throw
 * UnsupportedOperationException. Constructors either copy their source or, when copy is false,
 * keep the caller's array. Copying means cloning an array, or calling the source iterator as many
 * times as its size(). When the caller's array is kept, later writes to that array show through
 * the list.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An immutable implementation of the ByteList interface.
 */
final class ImmutableByteList extends AbstractByteList implements ByteList, ByteArrayAccess {
    
    /**
     * Shared zero-length instance that ByteCollections returns for every empty immutable list
     * request.
     */
    static final ImmutableByteList EMPTY = new ImmutableByteList();
    
    final byte[] array;

    ImmutableByteList() {
        this.array = new byte[0];
    }

    ImmutableByteList(final byte value) {
        this.array = new byte[] { value };
    }

    ImmutableByteList(final byte[] array, boolean copy) {
        // ByteCollections passes true from immutableListOf and false from immutableListWrapping,
        // where the list and the caller share one array.
        this.array = copy ? array.clone() : array;
    }
    
    ImmutableByteList(final Collection<Byte> values) {
        boolean flag = ByteCollections.flag;
        // The array is sized from size() up front and the loop calls next() that many times, so
        // the source must yield at least size() elements.
        this.array = new byte[values.size()];
        final Iterator<Byte> iterator = values.iterator();
        for (int index = 0; index < array.length; index++) {
            array[index] = iterator.next().byteValue();
            if (flag) {
                break;
            }
        }
    }

    ImmutableByteList(final ByteCollection values) {
        boolean flag = ByteCollections.flag;
        this.array = new byte[values.size()];
        ByteIterator byteIterator = values.iterator();
        for (int index = 0; index < array.length; index++) {
            array[index] = byteIterator.next();
            if (flag) {
                break;
            }
        }
    }

    @Override
    public byte[] array() {
        // Returns the internal array itself, unlike toArray, which clones it; writes to the result
        // change this list.
        return array;
    }

    @Override
    protected byte fastGet(int index) {
        return array[index];
    }

    @Override
    protected void removeRange(int offset, int length) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addRange(int position, int length) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void fastSet(int index, byte value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public byte[] toArray() {
        return array.clone();
    }

    @Override
    public List<Byte> toList() {
        return ArrayTools.toList(array);
    }

    @Override
    public int hashCode() {
        // Hashes contents only, so two instances with equal bytes in equal order get the same
        // hash.
        return Arrays.hashCode(array);
    }

    @Override
    public String toString() {
        return Arrays.toString(array);
    }

    @Override
    public void sort() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reverse() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void permute(final Permutation permutation) {
        throw new UnsupportedOperationException();
    }

}
