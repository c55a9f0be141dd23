package com.zalvevio.api.base.util.primitive.bytes;

import java.util.Collection;

/**
 * @exclude
 */
public final class ByteCollections {
    
    /**
     * Shared empty instance; every immutableSetOf overload returns it for empty input, so callers
     * may get the same object back each time.
     */
    public static final ByteSet EMPTY_SET = ImmutableByteSet.EMPTY;
    /**
     * Shared empty instance; every immutableListOf overload returns it for empty input instead of
     * allocating a new list.
     */
    public static final ByteList EMPTY_LIST = ImmutableByteList.EMPTY;

    /**
     * Switch read by the byte collection implementations; when set, their
     * fill and iteration loops stop early.
     */
    public static boolean flag;
    
    /**
     * Private so the class is used only through its static factory methods.
     */
    private ByteCollections() {

    }

    /**
     * @return A new empty mutable set
     */
    public static ByteSet mutableSetOf() {
        // Each call returns a new instance, unlike immutableSetOf(), which returns the shared
        // EMPTY_SET.
        return new MutableByteSet();
    }

    /**
     * @param value 
     * @return A new mutable set with the given value.
     */
    public static ByteSet mutableSetOf(final byte value) {
        return new MutableByteSet(value);
    }

    /**
     * @param values 
     * @return A mutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input array.
     */
    public static ByteSet mutableSetOf(final byte... values) {
        return new MutableByteSet(values);
    }

    /**
     * @param values 
     * @return A mutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input byte collection.
     */
    public static ByteSet mutableSetOf(final ByteCollection values) {
        return new MutableByteSet(values);
    }

    /**
     * @return An empty immutable set
     */
    public static ByteSet immutableSetOf() {
        return EMPTY_SET;
    }

    /**
     * @param value 
     * @return An immutable set with the given value.
     */
    public static ByteSet immutableSetOf(final byte value) {
        return new ImmutableByteSet(value);
    }

    /**
     * @param values 
     * @return An immutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input array.
     */
    public static ByteSet immutableSetOf(final byte... values) {
        // An empty array gives the shared EMPTY_SET, not a new set.
        if (values.length == 0) return EMPTY_SET;
        return new ImmutableByteSet(values);
    }

    /**
     * @param values 
     * @return An immutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input set.
     */
    public static ByteSet immutableSetOf(final ByteCollection values) {
        // Empty input gives the shared EMPTY_SET, not a new set.
        if (values.isEmpty()) return EMPTY_SET;
        return new ImmutableByteSet(values);
    }

    /**
     * @param values 
     * @return An immutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input set.
     */
    public static ByteSet immutableSetOf(final Collection<Byte> values) {
        // Empty input gives the shared EMPTY_SET. A null element in a non-empty collection fails
        // when it is unboxed.
        if (values.isEmpty()) return EMPTY_SET;
        return new ImmutableByteSet(values);
    }

    /**
     * @param values 
     * @return A new mutable set with the given values. The ordering of the
     * result is not guaranteed to be the order of the input collection.
     */
    public static ByteSet mutableSetOf(final Collection<Byte> values) {
        // A null element fails when the set unboxes it.
        return new MutableByteSet(values);
    }

    /**
     * @return A new empty mutable list
     */
    public static ByteList mutableListOf() {
        // The list starts with room for 10 values, so the first additions do not reallocate.
        return new MutableByteList();
    }

    /**
     * @param value 
     * @return Returns a new mutable list with the given value.
     */
    public static ByteList mutableListOf(final byte value) {
        return new MutableByteList(value);
    }

    /**
     * @param values 
     * @return A mutable list with the given values. The ordering of the
     * result is guaranteed to be the order of the input array.
     */
    public static ByteList mutableListOf(final byte... values) {
        return new MutableByteList(values);
    }

    /**
     * @param values 
     * @return A mutable list with the given values. The ordering of the
     * result is guaranteed to be the order of the input collection.
     */
    public static ByteList mutableListOf(final Collection<Byte> values) {
        // A null element fails when the list unboxes it into the byte array.
        return new MutableByteList(values);
    }

    /**
     * @param values 
     * @return A mutable list with the given values. The ordering of the
     * result is guaranteed to be the order of the input collection.
     */
    public static ByteList mutableListOf(final ByteCollection values) {
        return new MutableByteList(values);
    }

    /**
     * @return Returns the immutable empty ByteList
     */
    public static ByteList immutableListOf() {
        return EMPTY_LIST;
    }

    /**
     * @return Returns a new immutable ByteList with the given value
     */
    public static ByteList immutableListOf(final byte value) {
        return new ImmutableByteList(value);
    }

    /**
     * @param values 
     * @return An immutable list with the given values. The ordering is
     * guaranteed to be the order of the input array.
     */
    public static ByteList immutableListOf(final byte... values) {
        // An empty array gives the shared EMPTY_LIST. Otherwise the array is copied, so later
        // writes to the caller's array do not reach the list.
        if (values.length == 0) return EMPTY_LIST;
        return new ImmutableByteList(values, true);
    }

    /**
     * Returns a new immutable ByteList backed by the given array. This
     * means that the content of the created ByteList can change. The client 
     * that wants to guarantee an immutable list must make sure that changes 
     * are not being written the returned list directly dor indirectly. For 
     * example, changing the order of items in the backing array via a {@link 
     * java.util.List} view of the array or via a view of the returned list is 
     * a structural modification and therefore not allowed.
     * @param backingArray
     * @return An immutable list backed by the given array. The array must not
     * be modified, or the presence of values in the list may change.
     */
    public static ByteList immutableListWrapping(final byte[] backingArray) {
        // Passes false so the array is not copied. Later writes to backingArray show through the
        // returned list.
        return new ImmutableByteList(backingArray, false);
    }

    /**
     * @param values 
     * @return An immutable list with the given values. The ordering of
     * the result is guaranteed to be the order of the input list.
     */
    public static ByteList immutableListOf(final Collection<Byte> values) {
        // Empty input gives the shared EMPTY_LIST, not a new list.
        if (values.isEmpty()) return EMPTY_LIST;
        return new ImmutableByteList(values);
    }

    /**
     * Creates an immutable ByteList from the given collection. The order of
     * the returned list is guaranteed to be the same as the order of
     * the input collection.
     * @param values a collection
     * @return An immutable list with the given values. The ordering of
     * the result is guaranteed to be the order of the input list.
     */
    public static ByteList immutableListOf(final ByteCollection values) {
        // Empty input gives the shared EMPTY_LIST, not a new list.
        if (values.isEmpty()) return EMPTY_LIST;
        return new ImmutableByteList(values);
    }
}
