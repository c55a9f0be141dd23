package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.ProbabilityProviderModelDescription;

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

    /**
     * @return the rule's model as the grammar calculator uses it: its calculator emits over the
     *         whole span of the rule
     */
    public ModelDescription getModel() {
        // The wrapper is built anew on each call and takes side(), so the subclasses get a
        // left-end or right-end calculator. The cast fails unless the model is a
        // ProbabilityProviderModelDescription.
        return new GrammarTerminalModel((ProbabilityProviderModelDescription) model, side());
    }

    /** Where the rule's emission lies in its span. */
    int side() {
        return GrammarTerminalModel.WHOLE;
    }
}
