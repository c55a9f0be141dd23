/*
 * Wraps an alignment as sequential data whose length is the alignment length; it keeps no
 * posterior or distribution state.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

public class AlignmentDataObject implements SequentialDataObject {

    private Alignment alignment;

    public AlignmentDataObject(Alignment alignment) {
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getLength() {
        return alignment.getLength();
    }
}
