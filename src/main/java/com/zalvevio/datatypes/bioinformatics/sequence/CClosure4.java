package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link RnaLeanSequence} from a {@link RnaLeanSequenceValue}. */
final class CClosure4 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return RnaLeanSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new RnaLeanSequence();
    }
}
