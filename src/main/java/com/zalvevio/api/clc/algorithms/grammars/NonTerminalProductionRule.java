package com.zalvevio.api.clc.algorithms.grammars;

/**
 * A rule N -> M that rewrites one non-terminal into another.
 */
public class NonTerminalProductionRule extends ProductionRule {

    private static final long serialVersionUID = 1L;

    /**
     * The index of the target in the grammar's non-terminal array.
     */
    private int dstNonTerminal;

    public NonTerminalProductionRule(int srcNonTerminal, int dstNonTerminal, double probability) {
        super(srcNonTerminal, probability);
        this.dstNonTerminal = dstNonTerminal;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }
}
