/*
 * Static helpers for arrays: in-place reversal of Object arrays and of each primitive array type,
 * sub-range copies and resizing through Arrays, boxing into lists, linear searches, counting,
 * concatenation, averages and extremes over half-open ranges, and argument checks that throw on a
 * bad length or range. Ranges are always written as from/start inclusive and to/end exclusive. The
 * methods share no state; indexOf on object arrays compares with Null.equals, so nulls are allowed
 * there.
 */
package com.zalvevio.api.base.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayTools {

    /**
     * With no elements it has nothing to change, so one instance can be returned to every caller
     * that needs an empty Object array.
     */
    public static final Object[] NO_OBJECTS = new Object[0];

    private ArrayTools() {
    }

    public static void reverse(Object[] array) {
        // Two indices move inward and swap until they meet, so the middle element of an odd length
        // stays put; length 5 swaps (0,4) and (1,3), and an empty or one-element array loops zero
        // times. Every reverse overload below works the same way.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            Object tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(double[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            double tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(float[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            float tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(long[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            long tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(int[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(char[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            char tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(short[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            short tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(byte[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            byte tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(boolean[] array) {
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            boolean tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static byte[] getSubArray(byte[] array, int from, int to) {
        // Arrays.copyOfRange lets to run past the array end and pads with zeros; from greater than
        // to throws IllegalArgumentException, and from outside 0..length throws
        // ArrayIndexOutOfBoundsException.
        return Arrays.copyOfRange(array, from, to);
    }

    /** @return a copy of array with the given length, cut or padded */
    public static byte[] newLength(byte[] array, int length) {
        // Extra positions are filled with zero; a shorter length drops the tail.
        return Arrays.copyOf(array, length);
    }

    public static List<Byte> toList(byte[] array) {
        return toList(array, 0, array.length);
    }

    public static List<Byte> toList(byte[] array, int from, int to) {
        // to - from sets the initial capacity, so to smaller than from gives a negative capacity
        // and ArrayList throws IllegalArgumentException.
        List<Byte> result = new ArrayList<Byte>(to - from);
        for (int i = from; i < to; i++) result.add(array[i]);
        return result;
    }


    public static int[] getSubArray(int[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    /** @return a copy of array with the given length, cut or padded */
    public static int[] newLength(int[] array, int length) {
        return Arrays.copyOf(array, length);
    }

    public static int indexOf(int[] array, int value) {
        // Returns the first matching position, so with duplicates later ones are never reported;
        // -1 means not found.
        for (int i = 0; i < array.length; i++) if (array[i] == value) return i;
        return -1;
    }

    public static boolean[] getSubArray(boolean[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    /** @return a copy of array with the given length, cut or padded */
    public static boolean[] newLength(boolean[] array, int length) {
        // Extra positions are filled with false.
        return Arrays.copyOf(array, length);
    }

    public static List<Boolean> toList(boolean[] array) {
        return toList(array, 0, array.length);
    }

    public static List<Boolean> toList(boolean[] array, int from, int to) {
        List<Boolean> result = new ArrayList<Boolean>(to - from);
        for (int i = from; i < to; i++) result.add(array[i]);
        return result;
    }

    public static int indexOf(boolean[] array, boolean value) {
        for (int i = 0; i < array.length; i++) if (array[i] == value) return i;
        return -1;
    }

    public static <T> int indexOf(T[] array, T value) {
        // Null.equals lets a null value match a null element and compares others by equals, not
        // identity.
        for (int i = 0; i < array.length; i++) if (Null.equals(array[i], value)) return i;
        return -1;
    }

    public static int countOccurrences(byte[] array, byte value) {
        int n = 0;
        for (byte b : array) if (b == value) n++;
        return n;
    }

    public static byte[] concatenate(byte[] a, byte[] b) {
        // Arrays.copyOf copies a and pads it with zeros to the combined length, then arraycopy
        // writes b over the padding; for lengths 2 and 3 the result has length 5 with b at
        // positions 2 to 4.
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** @return the average of array[start..end), NaN for an empty range */
    public static double avg(double[] array, int start, int end) {
        double sum = 0;
        for (int i = start; i < end; i++) sum += array[i];
        // For an empty range the loop adds nothing and 0 / 0 yields NaN.
        return sum / (end - start);
    }

    public static int min(int[] array) {
        // An empty array gives Integer.MAX_VALUE, as the ranged version does for no elements.
        return min(array, 0, array.length);
    }

    public static int max(int[] array) {
        return max(array, 0, array.length);
    }

    /** @return the least of array[start..end), Integer.MAX_VALUE for an empty range */
    public static int min(int[] array, int start, int end) {
        // Starting from Integer.MAX_VALUE lets the first element always take its place.
        int result = Integer.MAX_VALUE;
        for (int i = start; i < end; i++) result = Math.min(result, array[i]);
        return result;
    }

    /** @return the greatest of array[start..end), Integer.MIN_VALUE for an empty range */
    public static int max(int[] array, int start, int end) {
        int result = Integer.MIN_VALUE;
        for (int i = start; i < end; i++) result = Math.max(result, array[i]);
        return result;
    }

    /** @return {start, start + step, start + 2 * step, ...} of the given length */
    public static int[] createStepFilled(int length, int start, int step) {
        int[] result = new int[length];
        // Length 3, start 5, step 2 gives {5, 7, 9}; large products wrap around under int
        // overflow.
        for (int i = 0; i < length; i++) result[i] = start + i * step;
        return result;
    }

    public static double[] createFilled(int length, double value) {
        double[] result = new double[length];
        Arrays.fill(result, value);
        return result;
    }

    public static void checkLength(int[] array, int length) {
        if (array.length != length) throw new IllegalArgumentException("Array length " + array.length + " is not " + length);
    }

    public static void checkLength(double[] array, int length) {
        if (array.length != length) throw new IllegalArgumentException("Array length " + array.length + " is not " + length);
    }

    /** Checks that 0 &lt;= start &lt;= end &lt;= size. */
    public static void checkRangeArgs(int size, int start, int end) {
        // An empty range such as 3..3 of size 10 passes; 4..3 or 0..11 of size 10 throws.
        if (start < 0 || start > end || end > size) throw new IndexOutOfBoundsException("Range " + start + ".." + end + " of " + size);
    }

    /** @return the elements as an array of the given type; each must be of that type */
    @SuppressWarnings("unchecked")
    public static <S, T extends S> T[] downCast(S[] array, Class<T> type) {
        // Array.newInstance creates an array whose runtime type is the given class, so the result
        // is a real T[]; type.cast throws ClassCastException for an element of another type and
        // lets null through.
        T[] result = (T[]) Array.newInstance(type, array.length);
        for (int i = 0; i < array.length; i++) result[i] = type.cast(array[i]);
        return result;
    }
}
