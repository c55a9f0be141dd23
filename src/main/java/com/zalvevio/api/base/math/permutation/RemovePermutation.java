/*
 * Describes deleting the one element at removedIndex from a sequence of length elements, leaving
 * length - 1. Queries report one removal and no insertions, getNewId maps old positions onto the
 * shorter sequence, and getInverse returns an InsertPermutation built from the same index and the
 * shorter length. Lists are changed in place, while the in-place array methods throw
 * IllegalStateException because an array's size is fixed; the getPermuted overloads return new,
 * shorter copies instead. Serialization swaps the object for a RemovePermutationValue holding both
 * ints, and restoreState fills a no-argument instance from one.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.RemovePermutationValue;

import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

final class RemovePermutation implements Permutation, Replaceable {
    /**
     * removedIndex is a position in the old sequence; length is the old size, and each operand is
     * checked against it.
     */
    private int removedIndex, length;

    RemovePermutation(int removedIndex, int length) {
        this.removedIndex = removedIndex;
        this.length = length;
    }

    public boolean isIdentity() {
        return false;
    }

    public boolean isRearrangement() {
        return false;
    }

    public int getOldLength() {
        return length;
    }

    public int getNewLength() {
        return length - 1;
    }

    public int getRemoveCount() {
        return 1;
    }

    public int getInsertCount() {
        return 0;
    }

    public int[] getRemovedIds() {
        return new int[]{removedIndex};
    }

    public int[] getInsertedIds() {
        return new int[0];
    }

    public int getNewId(int id) {
        boolean flag = PermutationTools.a;
        if (!flag && id < removedIndex) {
            return id;
        }
        // Ids past the removed slot move down one to close the gap, e.g. with removedIndex 2, id 4
        // becomes 3.
        if (id > removedIndex) {
            return id -  1;
        }
        // The removed index itself has no new position and is reported as -1.
        return -1;
    }

    /**
     * The list itself is changed, so it must be modifiable; the size check runs first, so a list
     * of the wrong size is left untouched.
     */
    public void permute(List<?> list) {
        checkPermute(list.size());
        list.remove(removedIndex);
    }

    protected void checkPermute(int length) {
        if (length != this.length)
            throw new IllegalArgumentException(Messages.L[13]);
    }

    public <T> List<T> getPermuted(List<T> list) {
        checkPermute(list.size());
        List<T> result = new ArrayList<T>(list.size() - 1);
        // The new list takes the elements before and after the gap, e.g. [a, b, c, d] with
        // removedIndex 1 gives [a, c, d]; the input list is not changed.
        result.addAll(list.subList(0, removedIndex));
        result.addAll(list.subList(removedIndex + 1, list.size()));
        return result;
    }

    public <T> T[] getPermuted(T[] array) {
        boolean flag = PermutationTools.a;
        checkPermute(array.length);
        // Creating the array from the input's component type keeps its runtime element type, so a
        // String[] yields a String[].
        T[] result = (T[])Array.newInstance(array.getClass().getComponentType(), getNewLength());
        System.arraycopy(array, 0, result, 0, removedIndex);
        // The tail after the gap shifts down one: with length 5 and removedIndex 1, three elements
        // from index 2 land at index 1.
        System.arraycopy(array, removedIndex + 1, result, removedIndex, length - removedIndex - 1);
        if (AbstractClcObject.a)
            PermutationTools.a = !flag;
        return result;

    }

    public boolean[] getPermuted(boolean[] array) {
        checkPermute(array.length);
        boolean[] result = new boolean[getNewLength()];
        System.arraycopy(array, 0, result, 0, removedIndex);
        System.arraycopy(array, removedIndex + 1, result, removedIndex, length - removedIndex - 1);
        return result;
    }

    public int[] getPermuted(int[] array) {
        checkPermute(array.length);
        int[] result = new int[getNewLength()];
        System.arraycopy(array, 0, result, 0, removedIndex);
        System.arraycopy(array, removedIndex + 1, result, removedIndex, length - removedIndex - 1);
        return result;
    }

    public Permutation getInverse() {
        return new InsertPermutation(removedIndex, length - 1);
    }


    public void permute(Object[] array) {
        throwIllegalStateException();
    }

    public void permute(double[] array) {
        throwIllegalStateException();
    }

    public void permute(float[] array) {
        throwIllegalStateException();
    }

    public void permute(long[] array) {
        throwIllegalStateException();
    }

    public void permute(int[] array) {
        throwIllegalStateException();
    }

    public void permute(int[] array, int i) {
        throwIllegalStateException();
    }

    public void permute(char[] array) {
        throwIllegalStateException();
    }

    public void permute(short[] array) {
        throwIllegalStateException();
    }

    public void permute(byte[] array) {
        throwIllegalStateException();
    }

    public void permute(boolean[] array) {
        throwIllegalStateException();
    }

    /**
     * Shared by every in-place array overload, since a removal cannot fit an array whose size
     * stays the same.
     */
    private void throwIllegalStateException() {
        throw new IllegalStateException(Messages.L[14]);
    }

    /**
     * Used by restoreState, which sets both fields from the serialized value.
     */
    RemovePermutation() { }
    public void restoreState(Object value) throws ObjectStreamException {
        RemovePermutationValue obj = (RemovePermutationValue)value;
        removedIndex = obj.removedIndex;
        length = obj.length;
    }

    public Object writeReplace() throws ObjectStreamException {
        RemovePermutationValue value = new RemovePermutationValue();
        value.removedIndex = removedIndex;
        value.length = length;
        return value;
    }
}
