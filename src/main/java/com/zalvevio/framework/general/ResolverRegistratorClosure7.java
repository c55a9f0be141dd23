/*
 * Implements Resolvable by pairing the NullModelValue class with a NullModel Replaceable; each
 * getReplaceable call builds a new, default-constructed NullModel.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NullModelValue;
import com.zalvevio.data.persistence.Resolvable;

class ResolverRegistratorClosure7 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return NullModelValue.class;
    }

    public Replaceable getReplaceable() {
        return new NullModel();
    }
}
