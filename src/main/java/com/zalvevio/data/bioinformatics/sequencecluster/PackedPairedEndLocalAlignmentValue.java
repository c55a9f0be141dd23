/*
 * Pairs two untyped objects, left and right, both null until set.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class PackedPairedEndLocalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object left;
    public Object right;
}
