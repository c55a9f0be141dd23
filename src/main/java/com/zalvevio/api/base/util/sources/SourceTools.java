package com.zalvevio.api.base.util.sources;

import java.util.Arrays;

public final class SourceTools {

    private SourceTools() {
    }

    /** @return a source of the given length whose values are all value */
    public static DoubleSource getConstantDoubleSource(final double value, final int length) {
        // Holds no array; every read gives the same value.
        return new DoubleSource() {
            public int length() {
                return length;
            }

            public double get(int index) {
                if (index < 0 || index >= length) throw new IndexOutOfBoundsException(index + " of " + length);
                return value;
            }

            public void arrayCopy(int from, double[] values, int offset, int count) {
                // Checks only the source range; Arrays.fill checks the target range. With length
                // 3, arrayCopy(1, v, 0, 2) fills v[0] and v[1].
                if (from < 0 || from + count > length) throw new IndexOutOfBoundsException(from + "+" + count + " of " + length);
                Arrays.fill(values, offset, offset + count, value);
            }
        };
    }
}
