package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link DnaLeanSequence} from a {@link DnaLeanSequenceValue2}. */
final class CClosure3 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return DnaLeanSequenceValue2.class;
    }

    public Replaceable getReplaceable() {
        return new DnaLeanSequence();
    }
}
