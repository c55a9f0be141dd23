package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link SequenceDisableAnnotation} of a sequence from a {@link SequenceDisableAnnotationValue}. */
final class CClosure11 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return SequenceDisableAnnotationValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return new SequenceDisableAnnotation();
    }
}
