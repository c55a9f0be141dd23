/*
 * Bundles a sequence's name and length with its fragment list in public fields and serializes them
 * through a value object. Unlike the table models, neither the constructor nor restoreState copies
 * the list, so the fragments are shared with whoever supplied them.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SeqAndFragsValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sequence (by name and length) with the fragments a digest cuts it into.
 */
public class SeqAndFrags implements Replaceable {

    private static final long serialVersionUID = 1L;

    public String sequenceName;
    public int sequenceLength;
    /**
     * Starts empty so a default-constructed instance has a non-null list until the fields are set.
     */
    public List<RestrictionFragment> fragments = new ArrayList<RestrictionFragment>();

    public SeqAndFrags() {
    }

    public SeqAndFrags(String sequenceName, int sequenceLength, List<RestrictionFragment> fragments) {
        this.sequenceName = sequenceName;
        this.sequenceLength = sequenceLength;
        this.fragments = fragments;
    }

    public Object writeReplace() throws ObjectStreamException {
        SeqAndFragsValue value = new SeqAndFragsValue();
        value.sequenceName = sequenceName;
        value.sequenceLength = sequenceLength;
        value.fragments = fragments;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        SeqAndFragsValue value = (SeqAndFragsValue) state;
        sequenceName = value.sequenceName;
        sequenceLength = value.sequenceLength;
        // Unchecked cast: the stored list is taken as is and stays shared with the value object.
        fragments = (List<RestrictionFragment>) value.fragments;
    }
}
