package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link Source} of a sequence from a {@link SourceValue}. */
final class CClosure15 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return SourceValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return new Source();
    }
}
