package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link ProteinLeanSequence} from a {@link ProteinLeanSequenceValue}. */
final class CClosure6 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return ProteinLeanSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new ProteinLeanSequence();
    }
}
