package com.zalvevio.api.base.util.sources;

/** A sequence of doubles by index, such as the values of a graph along a sequence. */
public interface DoubleSource {

    /**
     * Valid indices run from 0 to length() - 1.
     */
    int length();

    double get(int index);

    /** Copies count values from position from on into values from offset on. */
    void arrayCopy(int from, double[] values, int offset, int count);
}
