package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A rule N -> x M: the model's emission stands left of what M derives.
 */
public class LeftTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    private static final long serialVersionUID = 1L;

    public LeftTerminalAndNonTerminalProductionRule(int srcNonTerminal, ModelDescription model, int dstNonTerminal, double probability) {
        super(srcNonTerminal, model, dstNonTerminal, probability);
    }

    /**
     * Makes getModel wrap the rule's model with LeftSimpleGrammarCalculator, which emits at the
     * left end.
     */
    @Override
    int side() {
        return GrammarTerminalModel.LEFT;
    }
}
