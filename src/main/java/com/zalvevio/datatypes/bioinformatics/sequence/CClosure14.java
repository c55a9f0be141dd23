package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;
import com.zalvevio.data.persistence.Resolvable;

/** Restores a {@link Version} of a sequence from a {@link VersionValue}. */
final class CClosure14 implements Resolvable {

    public Class<?> getValueObjectClass() {
        return VersionValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return new Version();
    }
}
