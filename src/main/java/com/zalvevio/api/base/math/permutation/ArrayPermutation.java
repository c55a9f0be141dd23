/*
 * Stores a permutation as two index tables. newIds maps each old index to its new one, and oldIds
 * maps each new index back, with -1 marking removed old elements and inserted new places. The
 * constructor builds oldIds from newIds and rejects targets that are out of range or used twice.
 * The getPermuted methods build results of the new length, leaving inserted places null, false or
 * 0. The permute methods that take arrays reorder in place and only accept rearrangements.
 */
package com.zalvevio.api.base.math.permutation;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** A permutation given by the new id of each old id (-1 for removed). */
final class ArrayPermutation implements Permutation {

    private static final long serialVersionUID = 1L;

    private final int[] newIds;
    private final int[] oldIds;

    ArrayPermutation(int[] newIds, int newLength) {
        // Cloned so that the caller's array cannot change the mapping later.
        this.newIds = newIds.clone();
        this.oldIds = new int[newLength];
        // New places that no old id targets keep -1 and count as inserted.
        java.util.Arrays.fill(oldIds, -1);
        for (int i = 0; i < newIds.length; i++) {
            int n = newIds[i];
            if (n == -1) continue;
            // Example: newIds {2, -1, 0} with newLength 3 gives oldIds {2, -1, 0}; new place 1 is
            // inserted and old id 1 is removed.
            if (n < 0 || n >= newLength) throw new IllegalArgumentException(Messages.L[8] + n);
            // A second old id with the same target would overwrite the first one, so it is
            // rejected.
            if (oldIds[n] != -1) throw new IllegalArgumentException(Messages.L[7] + n);
            oldIds[n] = i;
        }
    }

    int getOldId(int newId) {
        return oldIds[newId];
    }

    public boolean isIdentity() {
        if (!isRearrangement()) return false;
        for (int i = 0; i < newIds.length; i++) if (newIds[i] != i) return false;
        return true;
    }

    public boolean isRearrangement() {
        // Both counts come from scanning the tables again on every call.
        return getRemoveCount() == 0 && getInsertCount() == 0;
    }

    public int getOldLength() {
        return newIds.length;
    }

    public int getNewLength() {
        return oldIds.length;
    }

    public int getRemoveCount() {
        return getRemovedIds().length;
    }

    public int getInsertCount() {
        return getInsertedIds().length;
    }

    public int[] getRemovedIds() {
        return missing(newIds);
    }

    public int[] getInsertedIds() {
        return missing(oldIds);
    }

    /**
     * Counts first so the result has its exact size, then fills in the indices in ascending order.
     */
    private static int[] missing(int[] ids) {
        int n = 0;
        for (int id : ids) if (id == -1) n++;
        int[] result = new int[n];
        n = 0;
        for (int i = 0; i < ids.length; i++) if (ids[i] == -1) result[n++] = i;
        return result;
    }

    public int getNewId(int oldId) {
        return newIds[oldId];
    }

    public Permutation getInverse() {
        // Swapping the two tables inverts the mapping, and the constructor checks them again.
        return new ArrayPermutation(oldIds, newIds.length);
    }

    private void check(int length) {
        if (length != newIds.length) throw new IllegalArgumentException(Messages.L[1] + length + Messages.L[3] + newIds.length);
    }

    private void checkRearrangement() {
        if (!isRearrangement()) throw new IllegalStateException(Messages.L[14]);
    }

    @SuppressWarnings("unchecked")
    public void permute(List<?> list) {
        List<Object> l = (List<Object>) list;
        List<Object> permuted = getPermuted(l);
        // getPermuted rejects a list of the wrong size before the list is cleared. The caller's
        // list must support clear and addAll.
        l.clear();
        l.addAll(permuted);
    }

    public <T> List<T> getPermuted(List<T> list) {
        check(list.size());
        List<T> result = new ArrayList<T>(oldIds.length);
        for (int j = 0; j < oldIds.length; j++) result.add(oldIds[j] == -1 ? null : list.get(oldIds[j]));
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getPermuted(T[] array) {
        check(array.length);
        // Built with the input's component type, so the result has the same runtime array type as
        // the input.
        T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), oldIds.length);
        for (int j = 0; j < oldIds.length; j++) if (oldIds[j] != -1) result[j] = array[oldIds[j]];
        return result;
    }

    public boolean[] getPermuted(boolean[] array) {
        check(array.length);
        boolean[] result = new boolean[oldIds.length];
        for (int j = 0; j < oldIds.length; j++) if (oldIds[j] != -1) result[j] = array[oldIds[j]];
        return result;
    }

    public int[] getPermuted(int[] array) {
        check(array.length);
        int[] result = new int[oldIds.length];
        for (int j = 0; j < oldIds.length; j++) if (oldIds[j] != -1) result[j] = array[oldIds[j]];
        return result;
    }

    private void permuteArray(Object array) {
        // In-place reordering needs equal old and new lengths, so only rearrangements pass.
        checkRearrangement();
        int n = Array.getLength(array);
        check(n);
        Object copy = Array.newInstance(array.getClass().getComponentType(), n);
        System.arraycopy(array, 0, copy, 0, n);
        // The copy keeps the old values while array is overwritten. Example: oldIds {1, 0} on {a,
        // b}: slot 0 takes copy[1] = b, and slot 1 takes copy[0] = a.
        for (int j = 0; j < n; j++) Array.set(array, j, Array.get(copy, oldIds[j]));
    }

    public void permute(Object[] array) {
        permuteArray(array);
    }

    public void permute(double[] array) {
        permuteArray(array);
    }

    public void permute(float[] array) {
        permuteArray(array);
    }

    public void permute(long[] array) {
        permuteArray(array);
    }

    public void permute(int[] array) {
        permuteArray(array);
    }

    public void permute(int[] array, int offset) {
        checkRearrangement();
        // The array must hold getOldLength() values from offset on; only that slice changes.
        if (array.length < newIds.length + offset) throw new IllegalArgumentException(Messages.L[4] + array.length + Messages.L[2] + offset);
        int[] copy = new int[newIds.length];
        System.arraycopy(array, offset, copy, 0, copy.length);
        for (int j = 0; j < copy.length; j++) array[offset + j] = copy[oldIds[j]];
    }

    public void permute(char[] array) {
        permuteArray(array);
    }

    public void permute(short[] array) {
        permuteArray(array);
    }

    public void permute(byte[] array) {
        permuteArray(array);
    }

    public void permute(boolean[] array) {
        permuteArray(array);
    }
}
