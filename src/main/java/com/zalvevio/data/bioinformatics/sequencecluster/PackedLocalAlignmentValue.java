package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * Holds two start ints, two boolean flag arrays, an untyped sequence and a multiMatchCount int,
 * none checked against the others.
 */
public class PackedLocalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int mainStart;
    public int matchStart;
    public boolean[] mainFlags;
    public boolean[] matchFlags;
    public Object sequence;
    public int multiMatchCount;
}
