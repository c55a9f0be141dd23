package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A rule that emits what the model emits beside what a further non-terminal derives.
 */
public abstract class TerminalAndNonTerminalProductionRule extends TerminalProductionRule {

    private static final long serialVersionUID = 1L;

    /**
     * The index of the non-terminal that derives the part beside the emission.
     */
    private int dstNonTerminal;

    protected TerminalAndNonTerminalProductionRule(int srcNonTerminal, ModelDescription model, int dstNonTerminal, double probability) {
        super(srcNonTerminal, model, probability);
        this.dstNonTerminal = dstNonTerminal;
    }

    public int getDstNonTerminal() {
        return dstNonTerminal;
    }
}
