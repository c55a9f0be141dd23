package com.zalvevio.api.clc.algorithms.alignment.multi;

/**
 * Creates multiple aligners.
 */
public abstract class MultiAlignerFactoryFacade {

    /**
     * @param startPenalty cost of starting a gap
     * @param endPenalty cost of each gap column at either end of the alignment
     * @param openPenalty cost of each further column of an open gap
     * @param dynamicOrder whether the next sequence to add is chosen by its score rather than by
     *            its place in the input
     */
    public abstract MultiAlignerInterface createDNAMultiAligner(int startPenalty, int endPenalty, int openPenalty, boolean dynamicOrder);
}
