package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link DnaLeanSequence} from a {@link LeanSequenceValue2}. */
final class CClosure9 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return LeanSequenceValue2.class;
    }

    public Replaceable getReplaceable() {
        return new DnaLeanSequence();
    }
}
