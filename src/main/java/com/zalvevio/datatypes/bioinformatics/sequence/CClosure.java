package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideSmartSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link NucleotideSmartContainerSequence} from a {@link NucleotideSmartSequenceValue}. */
final class CClosure implements Resolvable {

    public Class<?> getValueObjectClass() {
        return NucleotideSmartSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();
    }
}
