package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A rule that lets its non-terminal emit what the model emits, and nothing more.
 */
public class TerminalProductionRule extends ProductionRule {

    private static final long serialVersionUID = 1L;

    private ModelDescription model;

    public TerminalProductionRule(int srcNonTerminal, ModelDescription model, double probability) {
        super(srcNonTerminal, probability);
        this.model = model;
    }

    public ModelDescription getModel() {
        return model;
    }
}
