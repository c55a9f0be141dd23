package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.ProbabilityProviderModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.LeftSimpleGrammarCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.OnlyTerminalCalcuator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.RightSimpleGrammarCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * The emission model of a terminal production rule as the grammar calculator sees it: the rule's
 * model, whose calculator emits at the left end, at the right end or over the whole span.
 */
class GrammarTerminalModel extends AbstractModelDescription implements ProbabilityProviderModelDescription {

    private static final long serialVersionUID = 1L;

    /**
     * Values for side; any value but LEFT or RIGHT gives the whole-span calculator.
     */
    static final int WHOLE = 0;
    static final int LEFT = 1;
    static final int RIGHT = 2;

    private final ProbabilityProviderModelDescription model;
    private final int side;

    GrammarTerminalModel(ProbabilityProviderModelDescription model, int side) {
        this.model = model;
        this.side = side;
        // The name is copied once here, so a later rename of the wrapped model is not seen.
        setName(model.getName());
    }

    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        return model.getCompatibleProbabilityProvider(dataObject);
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // The provider comes from the wrapped model; side only chooses where the calculator places
        // the emission.
        ProbabilityProvider provider = getCompatibleProbabilityProvider(dataObject);
        if (side == LEFT) {
            return new LeftSimpleGrammarCalculator(provider);
        } else if (side == RIGHT) {
            return new RightSimpleGrammarCalculator(provider);
        }
        return new OnlyTerminalCalcuator(provider);
    }

    public String getClassKey() {
        // The key and the text are those of the wrapped model.
        return model.getClassKey();
    }

    public String toString(int indentation) {
        return model.toString(indentation);
    }
}
