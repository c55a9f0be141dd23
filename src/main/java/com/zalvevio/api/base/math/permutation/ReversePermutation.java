/*
 * Represents reversing a sequence of length elements, so the element at index i ends up at length
 * - i - 1 and the size stays the same. It reports a rearrangement with nothing removed or
 * inserted, and because reversing twice restores the order, getInverse returns this same object.
 * The in-place permute overloads check the operand's size and delegate to Collections.reverse or
 * ArrayTools.reverse, while the getPermuted overloads reverse a copy and leave the input as it
 * was. A windowed int[] variant reverses just length slots starting at an offset. Serialization
 * replaces the object with a ReversePermutationValue carrying length, which is restored into a
 * no-argument instance.
 */
package com.zalvevio.api.base.math.permutation;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.ReversePermutationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReversePermutation implements Permutation, Replaceable {
    /**
     * Returned for both removed and inserted ids, so every caller shares one zero-length array.
     */
    private static final int[] EMPTY = new int[0];


    ReversePermutation(int length) {
        this.length = length;
    }


    public boolean isIdentity() {
        return false;
    }

    public boolean isRearrangement() {
        return true;
    }

    public int getInsertCount() {
        return 0;
    }

    public int[] getInsertedIds() {
        return EMPTY;
    }

    public Permutation getInverse() {
        return this;
    }

    /**
     * For length 5, index 1 maps to 3 and the middle index 2 maps to itself.
     */
    public int getNewId(int index) {
        return length - index - 1;
    }

    public int getNewLength() {
        return length;
    }

    public int getOldLength() {
        return length;
    }

    public <T> List<T> getPermuted(List<T> list) {
        // The list is copied before reversing so the caller's list keeps its order; this overload
        // makes no size check against length.
        List<T> result = new ArrayList<T>(list);
        Collections.reverse(result);
        return result;
    }

    public <T> T[] getPermuted(T[] array) {
        boolean flag = PermutationTools.a;
        checkOperandLength(array.length);
        T[] result = array.clone();
        // Swapping pairs from both ends up to half the length leaves the middle element of an
        // odd-length array in place, e.g. length 5 swaps 0 with 4 and 1 with 3.
        for (int i = 0; i < result.length / 2; i++) {
            T tmp = result[i];
            result[i] = result[result.length - i - 1];
            if (flag)
                return result;
            result[result.length - i - 1] = tmp;
        }
        return result;
    }

    public boolean[] getPermuted(boolean[] array) {
        boolean flag = PermutationTools.a;
        checkOperandLength(array.length);
        boolean[] result = array.clone();
        for (int i = 0; i < result.length / 2; i++) {
            boolean tmp = result[i];
            result[i] = result[result.length - i - 1];
            if (flag)
                return result;
            result[result.length - i - 1] = tmp;
        }
        return result;
    }

    public int[] getPermuted(int[] array) {
        boolean flag = PermutationTools.a;
        checkOperandLength(array.length);
        int[] result = array.clone();
        for (int i = 0; i < result.length / 2; i++) {
            int tmp = result[i];
            result[i] = result[result.length - i - 1];
            if (flag)
                return result;
            result[result.length - i - 1] = tmp;
        }
        return result;
    }

    public int getRemoveCount() {
        return 0;
    }

    public int[] getRemovedIds() {
        return EMPTY;
    }

    public void permute(List<?> list) {
        checkOperandLength(list.size());
        Collections.reverse(list);
    }

    public void permute(Object[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(double[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(float[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(long[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(int[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    /**
     * Reverses only the window from array[i] to array[i + length - 1], which must fit inside the
     * array. For length 4 and offset 2 it swaps 2 with 5 and 3 with 4, leaving the other entries
     * alone.
     */
    public void permute(int[] array, int i) {
        boolean flag = PermutationTools.a;
        int start = 0;
        if (flag)
            start = array.length;
        else if (array.length < this.length + i)
            throw new IllegalArgumentException(Messages.L[4] + array.length + Messages.L[2] + i);
        for (int j = start; j < this.length / 2; j++) {
            int tmp = array[i + j];
            array[i + j] = array[i + this.length - j - 1];
            array[i + this.length - j - 1] = tmp;
            if (flag)
                return;
        }
    }

    public void permute(char[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(short[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(byte[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    public void permute(boolean[] array) {
        checkOperandLength(array.length);
        ArrayTools.reverse(array);
    }

    /**
     * Both the in-place and the copying array overloads require an operand exactly length long.
     */
    private void checkOperandLength(int length) {
        if (this.length != length)
            throw new IllegalArgumentException(Messages.L[1] + length + Messages.L[3] + this.length);
    }


    /**
     * Serves as both the old and the new length, since reversal keeps the size.
     */
    private int length;




    /**
     * Left for restoreState to fill in; length stays 0 until then.
     */
    ReversePermutation() { }
    public void restoreState(Object value) throws ObjectStreamException {
        ReversePermutationValue obj = (ReversePermutationValue)value;
        length = obj.length;
    }

    public Object writeReplace() throws ObjectStreamException {
        ReversePermutationValue value = new ReversePermutationValue();
        value.length = this.length;
        return value;
    }

}
