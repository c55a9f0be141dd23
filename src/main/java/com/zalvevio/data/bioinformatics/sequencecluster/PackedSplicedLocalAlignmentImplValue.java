/*
 * Holds an Object array of children, an int array of childSeparators, an untyped sequence and a
 * multiMatchCount; nothing checks how the two arrays' lengths relate.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class PackedSplicedLocalAlignmentImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object[] children;
    public int[] childSeparators;
    public Object sequence;
    public int multiMatchCount;
}
