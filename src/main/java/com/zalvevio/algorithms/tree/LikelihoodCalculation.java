package com.zalvevio.algorithms.tree;

/**
 * Marks the tree likelihood calculations.
 */
public interface LikelihoodCalculation {
}
