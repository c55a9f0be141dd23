package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link DnaLeanSequence} from a {@link DnaLeanSequenceValue}. */
final class CClosure2 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return DnaLeanSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new DnaLeanSequence();
    }
}
