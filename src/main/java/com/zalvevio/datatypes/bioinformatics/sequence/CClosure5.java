package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link RnaLeanSequence} from a {@link RnaLeanSequenceValue2}. */
final class CClosure5 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return RnaLeanSequenceValue2.class;
    }

    public Replaceable getReplaceable() {
        return new RnaLeanSequence();
    }
}
