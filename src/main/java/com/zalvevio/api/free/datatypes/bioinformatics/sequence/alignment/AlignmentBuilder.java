package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Collects aligned sequences row by row.
 */
public interface AlignmentBuilder {

    /**
     * @param residues for each column, whether the next residue of the sequence is placed there.
     */
    void addSequence(Sequence sequence, boolean[] residues);

    /**
     * Each row's residues array has one entry per column, with one true for each residue of its
     * sequence.
     */
    Alignment finish();
}
