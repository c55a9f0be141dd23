/*
 * Fixed boolean list backed by a plain array whose length is the list size. Reads go through
 * fastGet, array and the conversion methods, and every element or structural change throws
 * UnsupportedOperationException. Shared EMPTY, FALSE and TRUE instances cover sizes zero and one.
 * The array constructor either clones the caller's array or wraps it as given.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Immutable boolean list.
 *
 */
final class ImmutableBooleanList extends AbstractBooleanList implements BooleanList, BooleanArrayAccess {
    //---------------------------------------------static-----------------------------------------
    static final ImmutableBooleanList EMPTY = new ImmutableBooleanList();
    /**
     * One-element lists that BooleanCollections hands out for single values instead of building
     * new ones.
     */
    static final ImmutableBooleanList FALSE = new ImmutableBooleanList(false);
    static final ImmutableBooleanList TRUE = new ImmutableBooleanList(true);

    //---------------------------------------------variables--------------------------------------
    private final boolean[] array;

    //---------------------------------------------constructors-----------------------------------
    ImmutableBooleanList() {
        array = new boolean[0];
    }

    ImmutableBooleanList(boolean b) {
        array = new boolean[]{b};
    }

    ImmutableBooleanList(final boolean[] array, final boolean copy) {
        // With copy false the caller's array is shared, so later writes to it show up in this
        // list; with copy true the clone isolates it.
        this.array = copy ? array.clone() : array;
    }

    ImmutableBooleanList(final Collection<Boolean> c) {
        array = new boolean[c.size()];
        final Iterator<Boolean> it = c.iterator();
        int i = 0;
        // The loop is bounded by the size read up front rather than by hasNext, so the collection
        // must yield at least that many elements.
        while (i < array.length) {
            array[i++] = it.next();
        }
    }

    ImmutableBooleanList(final BooleanCollection c) {
        array = new boolean[c.size()];
        final BooleanIterator it = c.iterator();
        int i = 0;
        while (i < array.length) {
            array[i++] = it.next();
        }
    }

    //---------------------------------------------methods----------------------------------------
    @Override
    public boolean[] array() {
        // Hands out the backing array itself, unlike toArray which clones it, so writing into the
        // result changes this list.
        return array;
    }

    @Override
    protected boolean fastGet(int index) {
        return array[index];
    }

    @Override
    public boolean[] toArray() {
        return array.clone();
    }

    @Override
    public List<Boolean> toList() {
        return ArrayTools.toList(array);
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public int hashCode() {
        // The hash and string form come from the array contents; for example, [true, false] prints
        // as "[true, false]".
        return Arrays.hashCode(array);
    }

    @Override
    public String toString() {
        return Arrays.toString(array);
    }

    //---------------------------------------------operations---------------------------------------------
    @Override
    protected void removeRange(int fromIndex, int count) {
        // Each mutator from here on throws, so the contents stay as set at construction, apart
        // from writes to a wrapped caller array.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addRange(int fromIndex, int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void fastSet(int index, boolean value) {
        throw new UnsupportedOperationException();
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
    public void permute(Permutation p) {
        throw new UnsupportedOperationException();
    }
}
