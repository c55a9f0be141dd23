package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.ProbabilityProviderModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.LeftAndRightSimpleGrammarCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

/**
 * A rule N -> x M y: a pair of emissions (e.g. a base pair) around what M derives. The model is a
 * compound of the left and the right emission model.
 */
public class TwoTerminalAndNonTerminalProductionRule extends TerminalAndNonTerminalProductionRule {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a CompoundModel so getModel can reach the left and right models without a cast.
     */
    private final CompoundModel pair;

    public TwoTerminalAndNonTerminalProductionRule(int srcNonTerminal, CompoundModel model, int dstNonTerminal, double probability) {
        super(srcNonTerminal, model, dstNonTerminal, probability);
        this.pair = model;
    }

    /**
     * @return the compound of the left and right model, whose calculator emits at both ends of the
     *         rule's span
     */
    @Override
    public ModelDescription getModel() {
        // A new compound is built on every call, so two calls never return the same object and
        // identity comparison of the results never matches.
        return new CompoundModel(pair.getModels()) {
            private static final long serialVersionUID = 1L;

            @Override
            public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
                // Index 0 is the left emission and index 1 the right one. Both must be
                // ProbabilityProviderModelDescription, or the cast throws ClassCastException.
                ModelDescription[] models = getModels();
                return new LeftAndRightSimpleGrammarCalculator(
                        ((ProbabilityProviderModelDescription) models[0]).getCompatibleProbabilityProvider(dataObject),
                        ((ProbabilityProviderModelDescription) models[1]).getCompatibleProbabilityProvider(dataObject));
            }
        };
    }
}
