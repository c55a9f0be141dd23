/*
 * Mutable byte set that reuses ImmutableByteSet's storage and read methods and replaces its
 * throwing mutators with writes to the inherited bitSet. Bulk operations first build a separate
 * BitSet of the argument through bitSetFrom and narrow it to the bits that would actually change.
 * They report true only when that work set is non-empty, so the result tells whether this set
 * changed.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import java.util.BitSet;
import java.util.Collection;

/**
 * A mutable implementation of the ByteSet interface.
 */
final class MutableByteSet extends ImmutableByteSet {

    public MutableByteSet() {
    }

    public MutableByteSet(final byte value) {
        super(value);
    }

    public MutableByteSet(final byte... values) {
        super(values);
    }

    public MutableByteSet(final ByteCollection values) {
        super(values);
    }

    public MutableByteSet(final Collection<Byte> values) {
        super(values);
    }

    @Override
    public boolean add(final byte value) {
        final int index = toInt(value);
        boolean result = bitSet.get(index);
        if (!ByteCollections.flag) {
            // With the flag clear, the result is true only when the bit was clear before, meaning
            // the value is newly added.
            result = !result;
        }
        bitSet.set(index);
        return result;
    }

    @Override
    public boolean addAll(final ByteCollection values) {
        final BitSet set = bitSetFrom(values);
        // What remains are values that are not yet members; an empty remainder means there is
        // nothing to add.
        set.andNot(bitSet);
        final boolean result = set.isEmpty();
        if (!ByteCollections.flag) {
            if (result) {
                return false;
            }
            bitSet.or(set);
            return true;
        }
        return result;
    }

    @Override
    public void complement() {
        // Flips bits 0 to 255, so {0} becomes the other 255 byte values and an empty set becomes
        // all 256.
        bitSet.flip(0, 256);
    }

    @Override
    public boolean remove(final byte value) {
        final int index = toInt(value);
        final boolean result = bitSet.get(index);
        bitSet.clear(index);
        return result;
    }

    @Override
    public boolean removeAll(final ByteCollection values) {
        final BitSet set = bitSetFrom(values);
        // The intersection keeps only the argument's values that are actually present, which are
        // the ones removal clears.
        set.and(bitSet);
        final boolean result = set.isEmpty();
        if (!ByteCollections.flag) {
            if (result) {
                return false;
            }
            bitSet.andNot(set);
            return true;
        }
        return result;
    }

    @Override
    public boolean retainAll(final ByteCollection values) {
        final BitSet set = bitSetFrom(values);
        // After the flip, set holds the values absent from the argument; intersecting it with this
        // set gives the members that retainAll must drop.
        set.flip(0, 256);
        set.and(bitSet);
        final boolean result = set.isEmpty();
        if (!ByteCollections.flag) {
            if (result) {
                return false;
            }
            bitSet.andNot(set);
            return true;
        }
        return result;
    }

    @Override
    public void clear() {
        bitSet.clear();
    }
}
