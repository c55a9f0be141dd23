/*
 * Silent model with no parameters. Each request builds a fresh NullProbabilityProvider that is
 * tied to this model and ignores the data object, and getCompatibleCalculator wraps such a
 * provider in a SimpleCalculator. Only the name is kept in the serialized value.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.NullProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NullModelValue;

import java.io.ObjectStreamException;

/**
 * The silent model: it emits nothing and is passed without consuming data (probability 1), so
 * start and end states of an HMM use it.
 */
public class NullModel extends AbstractModelDescription implements ProbabilityProviderModelDescription, Replaceable {

    private static final long serialVersionUID = -2381927349283711L;

    public NullModel() {
    }

    /**
     * A new provider and calculator are created on every call, and the data object's type is never
     * checked, so any data object, null included, is accepted.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        return new SimpleCalculator(new NullProbabilityProvider(this));
    }

    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        return new NullProbabilityProvider(this);
    }

    public String getClassKey() {
        return "null_model";
    }

    /**
     * Two spaces per indentation level, for example at level 1 with the name "begin": "  NullModel
     * begin" followed by a newline.
     */
    public String toString(int indentation) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentation; ++i) {
            sb.append("  ");
        }
        return sb.append("NullModel ").append(getName()).append('\n').toString();
    }

    /**
     * Only the name is stored, because the model has no other state.
     */
    public Object writeReplace() throws ObjectStreamException {
        NullModelValue value = new NullModelValue();
        value.name = getName();
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        setName(((NullModelValue) state).name);
    }
}
