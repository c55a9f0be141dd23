/*
 * Implements Resolvable by pairing the NewHmmValue class with a NewHmm Replaceable; each
 * getReplaceable call builds a new, default-constructed NewHmm.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmValue;
import com.zalvevio.data.persistence.Resolvable;

class ResolverRegistratorClosure9 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return NewHmmValue.class;
    }

    public Replaceable getReplaceable() {
        return new NewHmm();
    }
}
