package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * A model whose emissions can be handed out as a probability provider for a data object.
 */
public interface ProbabilityProviderModelDescription extends ModelDescription {

    ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject);
}
