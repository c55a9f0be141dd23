package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link DnaLeanSequence} from a {@link LeanSequenceValue}. */
final class CClosure8 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return LeanSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new DnaLeanSequence();
    }
}
