package com.zalvevio.api.progene.algorithms;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.progene.algorithms.pairwisecomparison.PairwiseComparisonAlgorithmIF;

/**
* An algorithm factory for algorithms used in the ProGene module.
*/
public interface ProgeneAlgorithmFactory {

    /**
     * Creates a {@link PairwiseComparisonAlgorithmIF}.
     * 
     * @return The new algorithm.
     */
    public PairwiseComparisonAlgorithmIF createPairwiseComparisonAlgorithm();

    /**
     * Creates a {@link MotifSearchAlgorithmIF}.
     * 
     * @return The new algorithm.
     */
    public MotifSearchAlgorithmIF createMotifSearchAlgorithm(WorkbenchManager wb);

}
