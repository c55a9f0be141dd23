package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link Keywords} of a sequence from a {@link KeywordsValue}. */
final class CClosure12 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return KeywordsValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return new Keywords();
    }
}
