package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/** Sequences for tests. */
public final class TestSequences {

    private TestSequences() {
    }

    /** Built with the DNA alphabet itself: the alphabet type names are masked (empty), so by name they give RNA. */
    public static Sequence dna(String name, String residues) {
        SequenceBuilder builder = new DefaultSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getDnaAlphabet());
        builder.setName(name);
        // Characters that are not residues are skipped. The count returned is not needed here.
        builder.addSequenceData(residues);
        return builder.finish();
    }
}
