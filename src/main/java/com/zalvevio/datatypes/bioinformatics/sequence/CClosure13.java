package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link Reference} of a sequence from a {@link ReferenceValue}. */
final class CClosure13 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return ReferenceValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return new Reference();
    }
}
