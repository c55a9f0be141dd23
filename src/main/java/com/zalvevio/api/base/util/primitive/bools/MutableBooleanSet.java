package com.zalvevio.api.base.util.primitive.bools;

import java.util.Collection;

/**
 * Boolean set that keeps the parent's EnumSet storage and replaces each throwing mutator with one
 * that edits that set through Bool constants. Queries and iteration are inherited unchanged.
 */
final class MutableBooleanSet extends ImmutableBooleanSet {

    //---------------------------------------------constructors-----------------------------------
    public MutableBooleanSet() {
    }

    public MutableBooleanSet(final boolean b) {
        super(b);
    }

    public MutableBooleanSet(final boolean b0, final boolean b1) {
        super(b0, b1);
    }

    public MutableBooleanSet(final boolean... b) {
        super(b);
    }

    public MutableBooleanSet(final Collection<Boolean> c) {
        super(c);
    }

    public MutableBooleanSet(final BooleanCollection c) {
        super(c);
    }

    //---------------------------------------------methods----------------------------------------
    @Override
    public boolean add(boolean b) {
        // Follows Set.add, returning true only when the value was not already present.
        return inner.add(Bool.of(b));
    }

    @Override
    public boolean addAll(final BooleanCollection c) {
        return inner.addAll(Bool.of(c));
    }

    @Override
    public void complement() {
        // Toggles each Bool constant: present ones are removed and absent ones added, so {true}
        // becomes {false} and the empty set becomes the full set.
        for (final Bool bool : Bool.values()) {
            if (!inner.contains(bool)) inner.add(bool);
            else inner.remove(bool);
        }
    }

    @Override
    public boolean remove(boolean b) {
        return inner.remove(Bool.of(b));
    }

    @Override
    public boolean removeAll(final BooleanCollection c) {
        return inner.removeAll(Bool.of(c));
    }

    @Override
    public boolean retainAll(final BooleanCollection c) {
        return inner.retainAll(Bool.of(c));
    }

    @Override
    public void clear() {
        inner.clear();
    }
}
