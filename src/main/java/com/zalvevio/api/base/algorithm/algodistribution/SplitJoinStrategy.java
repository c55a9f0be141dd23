package com.zalvevio.api.base.algorithm.algodistribution;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SplitJoinParameters;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * How an algorithm's run is split into parts that run apart (each with its own parameters and
 * share of the input) and how their results are joined again.
 */
public interface SplitJoinStrategy {

    /** @return the share of the input that the part given by params works on */
    KnownEndIteratorProvider<? extends ClcObject> applyInputDistributionStrategy(KnownEndIteratorProvider<? extends ClcObject> input, AlgoParameters params);

    /**
     * This builds an interpreter over fresh default parameters.
     */
    SplitJoinParameters createNewDefaultParametersInterpreter();

    /**
     * This builds an interpreter over the given params instead of defaults.
     */
    SplitJoinParameters createNewParameterInterpreter(AlgoParameters params);

    /** @return the parameters of each part, or null if the run is not split */
    List<AlgoParameters> getSplitParameterList(AlgoParameters params);

    /** @return the id of the command that joins the results of the parts */
    String getJoinCommandID();

    /**
     * These are the parameters of the command named by getJoinCommandID.
     */
    AlgoParameters getJoinParameters();

    /**
     * These are the input types that join command accepts.
     */
    List<Class<?>> getJoinTypes();
}
