package com.zalvevio.api.base.util.primitive.ints;

import java.util.Collection;

/**
 * The mutable variant of the set: it adds the mutators on top of the inherited set field.
 */
final class MutableIntegerSet extends ImmutableIntegerSet {

    public MutableIntegerSet() {
    }

    public MutableIntegerSet(final int value) {
        super(value);
    }

    public MutableIntegerSet(final int... values) {
        super(values);
    }

    public MutableIntegerSet(final IntegerCollection values) {
        super(values);
    }

    public MutableIntegerSet(final Collection<Integer> values) {
        super(values);
    }

    @Override
    public boolean add(final int value) {
        // Each mutator returns whatever the inherited set reports.
        return set.add(value);
    }

    @Override
    public boolean addAll(final IntegerCollection values) {
        // Bulk operations first turn the argument into a hash set through hashSetFrom.
        return set.addAll(hashSetFrom(values));
    }

    @Override
    public boolean remove(final int value) {
        return set.remove(value);
    }

    @Override
    public boolean removeAll(final IntegerCollection values) {
        return set.removeAll(hashSetFrom(values));
    }

    @Override
    public boolean retainAll(final IntegerCollection values) {
        return set.retainAll(hashSetFrom(values));
    }

    @Override
    public void clear() {
        set.clear();
    }
}
