package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;

/**
 * A rule N -> x M y: a pair of emissions (e.g. a base pair) around what M derives. The model is a
 * compound of the left and the right emission model.
 */
public class TwoTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    private static final long serialVersionUID = 1L;

    public TwoTerminalAndNonTerminalProductionRule(int srcNonTerminal, CompoundModel model, int dstNonTerminal, double probability) {
        super(srcNonTerminal, model, dstNonTerminal, probability);
    }
}
