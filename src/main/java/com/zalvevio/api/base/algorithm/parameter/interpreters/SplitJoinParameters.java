package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

/** The parameters that tell how a run is split into parts. */
public abstract class SplitJoinParameters extends AlgoParametersInterpreter {

    /**
     * Adds nothing to the interpreter; it groups the interpreters that describe splitting.
     */
    public SplitJoinParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }
}
