/*
 * Implements Resolvable by pairing the CompoundModelValue class with a CompoundModel Replaceable;
 * each getReplaceable call builds a new, default-constructed CompoundModel.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.CompoundModelValue;
import com.zalvevio.data.persistence.Resolvable;

class ResolverRegistratorClosure6 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return CompoundModelValue.class;
    }

    public Replaceable getReplaceable() {
        return new CompoundModel();
    }
}
