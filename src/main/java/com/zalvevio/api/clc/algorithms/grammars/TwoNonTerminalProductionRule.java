package com.zalvevio.api.clc.algorithms.grammars;

/**
 * A rule N -> M K (bifurcation): M derives the left part, K the right part.
 */
public class TwoNonTerminalProductionRule extends NonTerminalProductionRule {

    private static final long serialVersionUID = 1L;

    /**
     * The right nonterminal K; the inherited destination nonterminal is the left one, M.
     */
    private int dstNonTerminal2;

    public TwoNonTerminalProductionRule(int srcNonTerminal, int dstNonTerminal, int dstNonTerminal2, double probability) {
        super(srcNonTerminal, dstNonTerminal, probability);
        this.dstNonTerminal2 = dstNonTerminal2;
    }

    public int getDstNonTerminal2() {
        return dstNonTerminal2;
    }
}
