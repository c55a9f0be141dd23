/*
 * Serializable record of two ints, removedIndex and length.
 */
package com.zalvevio.data.util;

public class RemovePermutationValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public int removedIndex;
    public int length;
}
