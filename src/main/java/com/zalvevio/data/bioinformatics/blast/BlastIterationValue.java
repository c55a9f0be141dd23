/*
 * Holds one iteration's number, the query id, definition and length, the hit list, a statistics
 * object and a message.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.data.AbstractValue;

/**
 * The stored form of a BlastIteration.
 */
public class BlastIterationValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public int iterNum;
    public String queryID;
    public String queryDef;
    public int queryLen;
    public java.util.ArrayList<BlastHit> hits;
    /**
     * This field is untyped, so whatever is stored here must be serializable.
     */
    public Object stat;
    public String message;
}
