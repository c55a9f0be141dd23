package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A rule N -> M x: the model's emission stands right of what M derives.
 */
public class RightTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    private static final long serialVersionUID = 1L;

    public RightTerminalAndNonTerminalProductionRule(int srcNonTerminal, ModelDescription model, int dstNonTerminal, double probability) {
        super(srcNonTerminal, model, dstNonTerminal, probability);
    }

    /**
     * Makes getModel wrap the rule's model with RightSimpleGrammarCalculator, which emits at the
     * right end.
     */
    @Override
    int side() {
        return GrammarTerminalModel.RIGHT;
    }
}
