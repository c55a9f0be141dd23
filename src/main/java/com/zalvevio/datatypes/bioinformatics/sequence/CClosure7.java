package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link ProteinLeanSequence} from a {@link ProteinLeanSequenceValue2}. */
final class CClosure7 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return ProteinLeanSequenceValue2.class;
    }

    public Replaceable getReplaceable() {
        return new ProteinLeanSequence();
    }
}
