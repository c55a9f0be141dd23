package com.zalvevio.api.progene.algorithms.pairwisecomparison;

/**
 * Shared switch read by the pairwise comparison calculators; 0 means normal operation.
 */
final class PairwiseComparisonCalculators {

    static int controlState = 0;

    private PairwiseComparisonCalculators() {
    }
}
