package com.zalvevio.api.clc.algorithms.newhmm.hmm;

/**
 * The structure of a hidden Markov model: states, transitions and the silent start and end states.
 */
public interface HmmIF extends com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription {

    int getStateCount();

    NewHmmState getState(int index);

    int getTransitionCount();

    HmmTransition getTransition(int index);

    /**
     * In NewHmm the lookup is by object identity, and it gives -1 for a transition that is not
     * part of the model.
     */
    int getTransitionIndex(HmmTransition transition);

    int getStartState();

    int getEndState();
}
