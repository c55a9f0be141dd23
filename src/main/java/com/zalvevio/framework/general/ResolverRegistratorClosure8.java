/*
 * Implements Resolvable by pairing the SingleFrequencyModelValue class with a SingleFrequencyModel
 * Replaceable; each getReplaceable call builds a new, default-constructed SingleFrequencyModel.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.SingleFrequencyModelValue;
import com.zalvevio.data.persistence.Resolvable;

class ResolverRegistratorClosure8 implements Resolvable {
    public Class<?> getValueObjectClass() {
        return SingleFrequencyModelValue.class;
    }

    public Replaceable getReplaceable() {
        return new SingleFrequencyModel();
    }
}
