/*
 * Remainder helpers that, for a positive divisor, keep results in the range 0 up to the divisor,
 * plus ceiling division and rounding to multiples built on them. The rounding methods call the int
 * nonNegativeMod, so its result decides how far a value moves. The two exception texts that
 * bucketCount uses are built by decode when the class loads.
 */
package com.zalvevio.api.base.math.misc;

public class ModulusTools {
    private static final String[] MESSAGES = { decode(""), decode("") };

    // messages are stored scrambled and unscrambled when the class loads
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // Each char is XORed with one of five keys that cycle by position, so running the
            // routine twice on a string gives back the input.
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 63;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    // java % operator, with a negative result shifted up by the divisor
    public static int nonNegativeMod(int pos, int divisor) {
        // Java's % keeps the sign of the dividend, so -3 % 5 is -3 and adding 5 gives 2; a zero
        // divisor throws ArithmeticException.
        int a = pos % divisor;
        return a < 0 ? a+divisor : a;
    }

    public static float nonNegativeMod(float v, int divisor) {
        // Floating-point % does not throw on a zero divisor; it gives NaN, which is not below zero
        // and so is returned as is. Example: -0.5 % 3 is -0.5, shifted to 2.5.
        float a = v % divisor;
        return a < 0 ? a+divisor : a;
    }

    public static double nonNegativeMod(double v, int divisor) {
        double a = v % divisor;
        return a < 0 ? a+divisor : a;
    }

    /**
     * Ceiling division: 10 items in buckets of 4 gives 2, and 2*4 != 10, so the result is 3; zero
     * items gives 0 buckets.
     */
    public static int bucketCount(int what, int bucketSizeInclusive) {
        if (what<0) throw new IllegalArgumentException(MESSAGES[0]+what);
        if (bucketSizeInclusive <= 0) throw new IllegalArgumentException(MESSAGES[1]+bucketSizeInclusive);
        int buckets = what / bucketSizeInclusive;
        return (buckets * bucketSizeInclusive == what) ? buckets : buckets+1;
    }

    public static int roundUpToNearestMulipleOf(int value, int divisorForDefinedMultiples) {
        // Example: 12 with divisor 5 has remainder 2, so 3 is added to give 15; -7 has
        // non-negative remainder 3, so 2 is added to give -5.
        int divTest = nonNegativeMod(value, divisorForDefinedMultiples);
        return (divTest == 0)
            ? value
            : value + (divisorForDefinedMultiples - divTest);
    }


    public static int roundDownToNearestMulipleOf(int value, int divisorForDefinedMultiples) {
        // Subtracting the non-negative remainder moves the value down: -7 with divisor 5 has
        // remainder 3 and becomes -10.
        int divTest = nonNegativeMod(value, divisorForDefinedMultiples);
        return value - (divTest);
    }
    

	// static helpers only, no instances
	private ModulusTools() {}
}
