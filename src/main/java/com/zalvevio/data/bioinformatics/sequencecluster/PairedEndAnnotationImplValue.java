/*
 * Records a sequenceId, a left flag, main start and end ints, a reversed flag, a match count and a
 * distance; nothing checks the start against the end.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class PairedEndAnnotationImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String sequenceId;
    public boolean left;
    public int mainStart;
    public int mainEnd;
    public boolean reversed;
    public int matchCount;
    public int distance;
}
