/*
 * Adds a list of whole outputs to the common object fields, so one stored value can hold several
 * outputs.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.ArrayList;

/**
 * The stored form of a BlastMultiOutput.
 */
public class BlastMultiOutputValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public ArrayList<BlastOutput> outputs;
}
