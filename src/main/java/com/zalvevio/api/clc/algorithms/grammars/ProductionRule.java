package com.zalvevio.api.clc.algorithms.grammars;

import java.io.Serializable;

/**
 * A production rule of a stochastic context free grammar: a source non-terminal, the probability
 * of choosing this rule from it, and the expected count gathered during expectation maximization.
 */
public abstract class ProductionRule implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int srcNonTerminal;
    /**
     * Package-private, so classes in this package may set it directly.
     */
    double probability;
    /**
     * Transient, so it is 0 after deserialization; expMaxClear resets it and expMaxAdd adds to it.
     */
    private transient double expMaxCount;

    protected ProductionRule(int srcNonTerminal, double probability) {
        this.srcNonTerminal = srcNonTerminal;
        this.probability = probability;
    }

    public int getSrcNonTerminal() {
        return srcNonTerminal;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public void expMaxClear() {
        expMaxCount = 0;
    }

    public void expMaxAdd(double count) {
        expMaxCount += count;
    }

    public double getExpMaxCount() {
        return expMaxCount;
    }
}
