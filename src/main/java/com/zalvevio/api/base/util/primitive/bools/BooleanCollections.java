package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.ArrayTools;

import java.util.Collection;

/**
 * Utility methods for boolean collections.
 */
public final class BooleanCollections {

    public static final BooleanSet EMPTY_SET = ImmutableBooleanSet.EMPTY;
    public static final BooleanSet SINGLETON_SET_TRUE = ImmutableBooleanSet.TRUE;
    public static final BooleanSet SINGLETON_SET_FALSE = ImmutableBooleanSet.FALSE;
    public static final BooleanSet FULL_SET = ImmutableBooleanSet.BOTH;

    public static final BooleanList EMPTY_LIST = ImmutableBooleanList.EMPTY;
    public static final BooleanList SINGLETON_LIST_TRUE = ImmutableBooleanList.TRUE;
    public static final BooleanList SINGLETON_LIST_FALSE = ImmutableBooleanList.FALSE;

    private BooleanCollections() {
    }

    /**
     * Returns a mutable empty set.
     *
     * @return mutable empty set
     */
    public static BooleanSet mutableSetOf() {
        return new MutableBooleanSet();
    }

    /**
     * Returns a mutable singleton set.
     *
     * @param b boolean value
     * @return mutable singleton set with the value
     */
    public static BooleanSet mutableSetOf(final boolean b) {
        return new MutableBooleanSet(b);
    }

    /**
     * Returns a mutable set with the passed values.
     *
     * @param b0 first value
     * @param b1 second value
     * @return mutable set
     */
    public static BooleanSet mutableSetOf(final boolean b0, final boolean b1) {
        return new MutableBooleanSet(b0, b1);
    }

    /**
     * Return a mutable set contining the passed Booleans
     *
     * @param b primitive booleans
     * @return mutable boolean set
     */
    public static BooleanSet mutableSetOf(final boolean... b) {
        return new MutableBooleanSet(b);
    }

    /**
     * Returns a boolean set with the same contents as the BooleanCollection
     *
     * @param c boolean collection
     * @return modifiable boolean set
     */
    public static BooleanSet mutableSetOf(final BooleanCollection c) {
        return new MutableBooleanSet(c);
    }

    /**
     * Returns a boolean set with the same contents as the Booleans
     *
     * @param c booleans
     * @return modifiable boolean set
     */
    public static BooleanSet mutableSetOf(final Collection<Boolean> c) {
        return new MutableBooleanSet(c);
    }

    /**
     * Return an empty set
     *
     * @return empty set
     */
    public static BooleanSet immutableSetOf() {
        return EMPTY_SET;
    }

    /**
     * Return a singleton set
     *
     * @param b boolean value
     * @return immutable singleton set with this element
     */
    public static BooleanSet immutableSetOf(final boolean b) {
        // Returns shared constants, so identical requests give the same instance.
        return b ? SINGLETON_SET_TRUE : SINGLETON_SET_FALSE;
    }

    /**
     * @param b0 value
     * @param b1 value
     * @return set with the passed values
     */
    public static BooleanSet immutableSetOf(final boolean b0, final boolean b1) {
        // Equal values collapse to a singleton; differing values always cover both booleans.
        if (b0 == b1) return immutableSetOf(b0);
        else return FULL_SET;
    }

    /**
     * Returns a set of booleans
     *
     * @param b booleans
     * @return immutable set of booleans
     */
    public static BooleanSet immutableSetOf(final boolean... b) {
        // Four outcomes only, picked from the shared constants; an empty array yields EMPTY_SET.
        final boolean containsTrue = 0 <= ArrayTools.indexOf(b, true);
        final boolean containsFalse = 0 <= ArrayTools.indexOf(b, false);
        if (containsTrue) return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        else return containsFalse ? SINGLETON_SET_FALSE : EMPTY_SET;
    }

    /**
     * @param c boolean collection
     * @return immutable set with the same content as the passed collection.
     */
    public static BooleanSet immutableSetOf(final BooleanCollection c) {
        // A boolean set can only be empty, {true}, {false} or both, so two membership checks fully
        // determine the result.
        final boolean containsTrue = c.contains(true);
        final boolean containsFalse = c.contains(false);
        if (containsTrue) return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        else return containsFalse ? SINGLETON_SET_FALSE : EMPTY_SET;
    }

    /**
     * @param c booleans
     * @return immutable set with the same content as the passed collection.
     */
    public static BooleanSet immutableSetOf(final Collection<Boolean> c) {
        // Null elements are neither TRUE nor FALSE and are dropped from the result.
        final boolean containsTrue = c.contains(Boolean.TRUE);
        final boolean containsFalse = c.contains(Boolean.FALSE);
        if (containsTrue) return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        else return containsFalse ? SINGLETON_SET_FALSE : EMPTY_SET;
    }

    //lists

    /**
     * @return modifiable empty list
     */
    public static BooleanList mutableListOf() {
        return new MutableBooleanList();
    }

    /**
     * @param b value
     * @return modifiable singleton list
     */
    public static BooleanList mutableListOf(final boolean b) {
        return new MutableBooleanList(b);
    }

    /**
     * @param b boolean array
     * @return mutable BooleanList with the values of <code>b</code>
     */
    public static BooleanList mutableListOf(final boolean... b) {
        return new MutableBooleanList(b);
    }

    /**
     * @param c Collection with booleans
     * @return Mutable list with the same content as the collection <code>c</code>
     */
    public static BooleanList mutableListOf(final Collection<Boolean> c) {
        return new MutableBooleanList(c);
    }

    public static BooleanList mutableListOf(final BooleanCollection c) {
        return new MutableBooleanList(c);
    }

    /**
     * @return unmodifiable empty list.
     */
    public static BooleanList immutableListOf() {
        return EMPTY_LIST;
    }

    /**
     * @param value boolean value
     * @return unmodifiable singleton boolean list
     */
    public static BooleanList immutableListOf(final boolean value) {
        return value ? ImmutableBooleanList.TRUE : ImmutableBooleanList.FALSE;
    }

    /**
     * Create a immutable list with the values of the passed boolean array.
     *
     * @param array array
     * @return unmodifiable boolean list with the same values
     */
    public static BooleanList immutableListOf(final boolean... array) {
        if (array.length == 0) return EMPTY_LIST;
        // Zero and one element map to shared constants; longer arrays are copied so later changes
        // to the caller's array are not seen.
        if (array.length == 1) return array[0] ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE;
        return new ImmutableBooleanList(array, true);
    }

    /**
     * Creates an unmodifiable shallow view on a boolean array. Changes to the passed array would be
     * reflected in the list.
     *
     * @param array the array to wrap.
     * @return view of the boolean array as an unmodifiable boolean list.
     */
    public static BooleanList immutableListWrapping(final boolean[] array) {
        // No copy is made, unlike immutableListOf(boolean...), so the list changes with the array.
        return new ImmutableBooleanList(array, false);
    }

    /**
     * @param c boolean collection
     * @return unmodifiable list with the same content as the passed list.
     */
    public static BooleanList immutableListOf(final Collection<Boolean> c) {
        if (c.isEmpty()) return EMPTY_LIST;
        // With a single element, contains(TRUE) decides which singleton is returned.
        if (c.size() == 1) return c.contains(Boolean.TRUE) ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE;
        return new ImmutableBooleanList(c);
    }

    /**
     * @param c BooleanCollection
     * @return unmodifiable boolean list
     */
    public static BooleanList immutableListOf(final BooleanCollection c) {
        if (c.isEmpty()) return EMPTY_LIST;
        // With a single element, contains(true) decides which singleton is returned.
        if (c.size() == 1) return c.contains(true) ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE;
        return new ImmutableBooleanList(c);
    }

}
