/*
 * Contract for scoring a tree against an alignment. Each implementation receives both through
 * setters and reports a log-likelihood or a per-node probability given a threshold, and either
 * query may throw PersistenceException.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public interface LikelihoodEstimator {
    void setTree(PhyloTree tree);

    void setAlignment(Alignment alignment);

    double getLogLikelihood() throws PersistenceException;

    public double computeProbability(final int node, final double threshold) throws PersistenceException;

}
