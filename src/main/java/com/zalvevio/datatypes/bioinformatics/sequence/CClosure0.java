package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSmartSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link ProteinSmartContainerSequence} from a {@link ProteinSmartSequenceValue}. */
final class CClosure0 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return ProteinSmartSequenceValue.class;
    }

    public Replaceable getReplaceable() {
        return new ProteinSmartContainerSequence();
    }
}
