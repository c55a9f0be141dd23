package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SmartSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link NucleotideSmartContainerSequence} from a {@link SmartSequenceValue}. */
final class CClosure10 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return SmartSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();
    }
}
