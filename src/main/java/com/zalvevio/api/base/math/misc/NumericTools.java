package com.zalvevio.api.base.math.misc;

public final class NumericTools {
    /** The natural logarithm of 10. */
    public static final double LOG10 = Math.log(10);
    private static final String MESSAGE_PREFIX = decode("");

    /**
     * Natural logarithm of 2, used by the log2 methods.
     */
    public final static double LOG2 = Math.log(2d);

    /**
     * Lookup tables of powers of ten used by pow10.
     */
    private static final double[] negativePowersOfTen = new double[] {
            1.0E-1d, 1.0E-2d, 1.0E-3d, 1.0E-4d, 1.0E-5d, 1.0E-6d, 1.0E-7d, 1.0E-8d,
            1.0E-9d, 1.0E-10d, 1.0E-11d, 1.0E-12d, 1.0E-13d, 1.0E-14d,
            1.0E-15d, 1.0E-16d, 1.0E-17d, 1.0E-18d, 1.0E-19d, 1.0E-20d,
            1.0E-21d, 1.0E-22d, 1.0E-23d, 1.0E-24d};
    private static final double[] positivePowersOfTen = new double[] {
            1.0E1d, 1.0E2d, 1.0E3d, 1.0E4d, 1.0E5d, 1.0E6d, 1.0E7d, 1.0E8d,
            1.0E9d, 1.0E10d, 1.0E11d, 1.0E12d, 1.0E13d, 1.0E14d, 1.0E15d,
            1.0E16d, 1.0E17d, 1.0E18d, 1.0E19d, 1.0E20d, 1.0E21d, 1.0E22d,
            1.0E23d, 1.0E24d};

    /**
     * This utility class cannot be instantiated.
     */
    private NumericTools() {
        super();
    }

    /**
     * Uses Math.log to compute log2.
     */
    public static double log2(double v) {
        return Math.log(v) / LOG2;
    }

    /**
     * Only uses Math.log to compute log2 of non-2's powers. For 2's powers it uses bits to improve precision.
     */
    public static double log2(int v) {
        return (Integer.bitCount(v) == 1) ? log2RoundDown(v) : Math.log(v) / LOG2;
    }

    /**
     * Only uses Math.log to compute log2 of non-2's powers. For 2's powers it uses bits to improve precision.
     */
    public static double log2(long v) {
        return (Long.bitCount(v) == 1) ? log2RoundDown(v) : Math.log(v) / LOG2;
    }

    public static int log2RoundDown(int x) {
        if (x <= 0) throw new IllegalArgumentException(MESSAGE_PREFIX + x);
        return 31 - Integer.numberOfLeadingZeros(x);
    }

    public static int log2RoundUp(int x) {
        if (x <= 0) throw new IllegalArgumentException(MESSAGE_PREFIX + x);
        return 32 - Integer.numberOfLeadingZeros(x - 1);
    }

    public static int log2RoundDown(long x) {
        if (x <= 0) throw new IllegalArgumentException(MESSAGE_PREFIX + x);
        return 63 - Long.numberOfLeadingZeros(x);
    }

    public static int log2RoundUp(long x) {
        if (x <= 0) throw new IllegalArgumentException(MESSAGE_PREFIX + x);
        return 64 - Long.numberOfLeadingZeros(x - 1);
    }

    public static double pow2(int e) {
        if (0 <= e && e < 63)
            return 1L << e;
        else if (-63 < e && e < 0) return 1.0d / (1L << (-e));
        return Math.pow(2.0d, e);
    }

    public static double pow10(int exponent) {
        if (0 < exponent && exponent <= positivePowersOfTen.length) {
            return positivePowersOfTen[exponent - 1];
        }
        if (0 < -exponent && -exponent <= negativePowersOfTen.length) {
            return negativePowersOfTen[-exponent - 1];
        }
        if (exponent == 0) return 1.0d;
        return Math.pow(10d, exponent);
    }

    /**
     * Decodes a string constant that is stored in obfuscated form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 80;
                    break;
                case 1:
                    k = 2;
                    break;
                case 2:
                    k = 19;
                    break;
                case 3:
                    k = 108;
                    break;
                default:
                    k = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
