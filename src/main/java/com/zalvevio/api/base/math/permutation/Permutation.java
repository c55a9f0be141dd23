package com.zalvevio.api.base.math.permutation;

import java.io.Serializable;
import java.util.List;

/**
 * Maps the indices of an old sequence of elements to the indices of a new one. Old elements may be
 * removed (new id -1) and new ones inserted. A rearrangement neither removes nor inserts.
 */
public interface Permutation extends Serializable {

    boolean isIdentity();

    boolean isRearrangement();

    int getOldLength();

    int getNewLength();

    int getRemoveCount();

    int getInsertCount();

    /** @return the old ids that have no new id, ascending */
    int[] getRemovedIds();

    /** @return the new ids that have no old id, ascending */
    int[] getInsertedIds();

    /** @return the new id of the old id, or -1 if it is removed */
    int getNewId(int oldId);

    /**
     * Maps new ids back to old ones, so removed and inserted ids swap roles.
     */
    Permutation getInverse();

    /**
     * Changes the list itself, possibly its size; inserted places are filled with null.
     */
    void permute(List<?> list);

    <T> List<T> getPermuted(List<T> list);

    <T> T[] getPermuted(T[] array);

    /**
     * Returns a new array of the new length and leaves the argument unchanged.
     */
    boolean[] getPermuted(boolean[] array);

    int[] getPermuted(int[] array);

    /**
     * In-place forms keep the length; ArrayPermutation and InsertPermutation throw
     * IllegalStateException unless the permutation is a rearrangement.
     */
    void permute(Object[] array);

    void permute(double[] array);

    void permute(float[] array);

    void permute(long[] array);

    void permute(int[] array);

    /** Permutes the getOldLength() values of array from offset on, in place. */
    void permute(int[] array, int offset);

    void permute(char[] array);

    void permute(short[] array);

    void permute(byte[] array);

    void permute(boolean[] array);
}
