/*
 * Set of booleans held as an EnumSet of the Bool enum. Each primitive is mapped to its constant
 * through Bool.of and turned back through the constant's b field when iterating. Queries and
 * conversions read the inner set, while every mutator throws UnsupportedOperationException. The
 * inner field is package-visible so a subclass can keep the same storage and override the
 * mutators.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class representing an immutable boolean set.
 *
 */
class ImmutableBooleanSet implements BooleanSet {

    //---------------------------------------------constants--------------------------------------

    public static final BooleanSet EMPTY = new ImmutableBooleanSet();
    public static final BooleanSet TRUE = new ImmutableBooleanSet(true);
    public static final BooleanSet FALSE = new ImmutableBooleanSet(false);
    /**
     * A boolean set has at most two members, so these four constants cover every possible content.
     */
    public static final BooleanSet BOTH = new ImmutableBooleanSet(false, true);

    //---------------------------------------------variables--------------------------------------
    final Set<Bool> inner;

    //---------------------------------------------constructors-----------------------------------
    public ImmutableBooleanSet() {
        // EnumSet keeps members in enum declaration order, which fixes the order seen by iteration
        // and toArray.
        inner = EnumSet.noneOf(Bool.class);
    }

    public ImmutableBooleanSet(final boolean b) {
        this.inner = EnumSet.of(Bool.of(b));
    }

    public ImmutableBooleanSet(final boolean b0, final boolean b1) {
        // Equal arguments, e.g. (true, true), give a one-element set because EnumSet.of drops the
        // duplicate.
        inner = EnumSet.of(Bool.of(b0), Bool.of(b1));
    }

    public ImmutableBooleanSet(final boolean... b) {
        inner = Bool.of(b);
    }

    public ImmutableBooleanSet(final Collection<Boolean> c) {
        inner = Bool.of(c);
    }

    public ImmutableBooleanSet(final BooleanCollection c) {
        inner = Bool.of(c);
    }

    //---------------------------------------------methods----------------------------------------
    @Override
    public boolean add(boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(final BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(boolean b) {
        // Bool.of maps the primitive to its enum constant, so membership is a direct EnumSet
        // lookup.
        return inner.contains(Bool.of(b));
    }

    @Override
    public boolean containsAll(BooleanCollection c) {
        // The collection is first turned into a set of Bool constants, which inner is then checked
        // against.
        return inner.containsAll(Bool.of(c));
    }

    @Override
    public void complement() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BooleanIterator iterator() {
        return new BooleanIterator() {

            // Iterates the live inner set, unwrapping each constant to a primitive through its b
            // field.
            private final Iterator<Bool> it = inner.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public boolean next() {
                return it.next().b;
            }
        };
    }

    @Override
    public boolean remove(boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return inner.isEmpty();
    }

    @Override
    public int size() {
        return inner.size();
    }

    @Override
    public boolean[] toArray() {
        // All three conversions build from inner, so they follow the same enum order as iteration.
        return Bool.toArray(inner);
    }

    @Override
    public List<Boolean> toList() {
        return Bool.toWrapperList(inner);
    }

    @Override
    public Set<Boolean> toSet() {
        return Bool.toWrapperSet(inner);
    }
}
