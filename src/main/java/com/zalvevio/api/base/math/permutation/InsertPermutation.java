/*
 * Inserts one empty place at insertedIndex, so each old index at or past it moves up by one, and
 * the new length is the old length plus one. Counts and id lists come directly from the two
 * fields. The getPermuted methods hand off to an ArrayPermutation built on first use. Every
 * in-place array permute throws, because the lengths differ, while permute(List) inserts a null.
 */
package com.zalvevio.api.base.math.permutation;

import java.util.List;

/** Inserts one new element at an index of a sequence of the given old length. */
final class InsertPermutation implements Permutation {

    private static final long serialVersionUID = 1L;

    private final int insertedIndex;
    private final int length;
    /**
     * Not serialized; it starts null after reading and delegate() rebuilds it.
     */
    private transient ArrayPermutation delegate;

    InsertPermutation(int insertedIndex, int length) {
        this.insertedIndex = insertedIndex;
        this.length = length;
    }

    private ArrayPermutation delegate() {
        if (delegate == null) {
            int[] ids = new int[length];
            // Example: insertedIndex 1 and length 3 give ids {0, 2, 3} for the new length 4.
            for (int i = 0; i < length; i++) ids[i] = getNewId(i);
            delegate = new ArrayPermutation(ids, length + 1);
        }
        return delegate;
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
        return length + 1;
    }

    public int getRemoveCount() {
        return 0;
    }

    public int getInsertCount() {
        return 1;
    }

    public int[] getRemovedIds() {
        return new int[0];
    }

    public int[] getInsertedIds() {
        return new int[] { insertedIndex };
    }

    public int getNewId(int id) {
        return id < insertedIndex ? id : id + 1;
    }

    public Permutation getInverse() {
        // Removing that same index from the longer sequence undoes the insertion.
        return new RemovePermutation(insertedIndex, length + 1);
    }

    public void permute(List<?> list) {
        if (list.size() != length) throw new IllegalArgumentException(Messages.L[13]);
        // List.add shifts later elements up by one, which matches getNewId.
        list.add(insertedIndex, null);
    }

    public <T> List<T> getPermuted(List<T> list) {
        return delegate().getPermuted(list);
    }

    public <T> T[] getPermuted(T[] array) {
        return delegate().getPermuted(array);
    }

    public boolean[] getPermuted(boolean[] array) {
        return delegate().getPermuted(array);
    }

    public int[] getPermuted(int[] array) {
        return delegate().getPermuted(array);
    }

    private static void inPlace() {
        throw new IllegalStateException(Messages.L[14]);
    }

    public void permute(Object[] array) {
        inPlace();
    }

    public void permute(double[] array) {
        inPlace();
    }

    public void permute(float[] array) {
        inPlace();
    }

    public void permute(long[] array) {
        inPlace();
    }

    public void permute(int[] array) {
        inPlace();
    }

    public void permute(int[] array, int i) {
        inPlace();
    }

    public void permute(char[] array) {
        inPlace();
    }

    public void permute(short[] array) {
        inPlace();
    }

    public void permute(byte[] array) {
        inPlace();
    }

    public void permute(boolean[] array) {
        inPlace();
    }
}
