/*
 * Likelihood function that does no work: score always returns 0.0, while siteScores and
 * computeMatrices always return null, whatever the input.
 */
package com.zalvevio.algorithms.alignment;

public class NullLikelihoodFunction implements LikelihoodFunction {
    public static int count;

    public double score(NodeState state) {
        return 0.0;
    }

    public double[] siteScores(NodeState state) {
        return null;
    }

    public double[][] computeMatrices(NodeState columnStatePair, NodeState branchState, StateOperator operator, StateCombiner transform) {
        return null;
    }
}
