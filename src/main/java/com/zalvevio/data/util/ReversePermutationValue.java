/*
 * Serializable holder of a single int length.
 */
package com.zalvevio.data.util;

public class ReversePermutationValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public int length;
}
