/*
 * Holds untyped left and right objects and a multiMatchCount int, without extending
 * PackedPairedEndLocalAlignmentValue.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class PackedPairedEndSplicedLocalAlignmentImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object left;
    public Object right;
    public int multiMatchCount;
}
