/*
 * Serializable bundle of a sequence name, an int sequence length and a list of RestrictionFragment
 * objects; the length is not checked against the fragments.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import java.util.List;

public class SeqAndFragsValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String sequenceName;
    public int sequenceLength;
    public List<RestrictionFragment> fragments;
}
