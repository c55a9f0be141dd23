/*
 * Scores a root node state in total or per site, and builds matrices from column and branch
 * states.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;

public interface LikelihoodFunction {
    double score(NodeState root);
    double[] siteScores(NodeState root);
    double [][] computeMatrices(NodeState columnState, NodeState branchState, StateOperator operator, StateCombiner combiner) throws PersistenceException ;
}
