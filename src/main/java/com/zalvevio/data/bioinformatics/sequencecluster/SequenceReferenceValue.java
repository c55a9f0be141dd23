/*
 * Holds an untyped sequence, a mainStart int and a multiMatchCount int.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class SequenceReferenceValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object sequence;
    public int mainStart;
    public int multiMatchCount;
}
