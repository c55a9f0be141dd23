/*
 * Holds a hit's number, id, definition, accession and length, along with its hsps list.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.data.AbstractValue;

/**
 * The stored form of a BlastHit.
 */
public class BlastHitValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public int num;
    public String id;
    public String def;
    public String accession;
    public int len;
    /**
     * This is a concrete ArrayList, and its elements must be serializable for the value to be
     * written.
     */
    public java.util.ArrayList<BlastHsp> hsps;
}
