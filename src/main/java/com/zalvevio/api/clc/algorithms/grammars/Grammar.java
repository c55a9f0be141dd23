package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A stochastic context free grammar: non-terminals and the production rules between them. It is a
 * model description, so it may be used as the model of an HMM state or of another grammar.
 */
public class Grammar extends AbstractModelDescription {

    private static final long serialVersionUID = 1L;

    /**
     * Both arrays are kept as given, not copied.
     */
    private final NonTerminal[] nonTerminals;
    private final ProductionRule[] productionRules;

    public Grammar(NonTerminal[] nonTerminals, ProductionRule[] productionRules) {
        this.nonTerminals = nonTerminals;
        this.productionRules = productionRules;
        // Registers each rule with its source non-terminal, so every source index must lie within
        // nonTerminals. Two grammars built on the same NonTerminal objects register their rules
        // twice.
        for (int i = 0; i < productionRules.length; ++i) {
            nonTerminals[productionRules[i].getSrcNonTerminal()].addOutgoingProduction(productionRules[i]);
        }
    }

    public int getNonTerminalCount() {
        return nonTerminals.length;
    }

    public NonTerminal getNonTerminal(int index) {
        return nonTerminals[index];
    }

    public int getProductionRuleCount() {
        return productionRules.length;
    }

    public ProductionRule getProductionRule(int index) {
        return productionRules[index];
    }

    /**
     * @return every rule that emits something: the purely terminal ones and the mixed ones.
     */
    public List<ProductionRule> getAllTerminalProductionRules() {
        List<ProductionRule> result = new ArrayList<ProductionRule>();
        for (int i = 0; i < productionRules.length; ++i) {
            // Mixed rules match too, because TerminalAndNonTerminalProductionRule extends
            // TerminalProductionRule.
            if (productionRules[i] instanceof TerminalProductionRule) {
                result.add(productionRules[i]);
            }
        }
        return result;
    }

    /**
     * @return the rules that only emit, with no non-terminal to the right.
     */
    public List<ProductionRule> getOnlyTerminalProductionRules() {
        List<ProductionRule> result = new ArrayList<ProductionRule>();
        for (int i = 0; i < productionRules.length; ++i) {
            // The second test drops the mixed rules that the first test admits.
            if (productionRules[i] instanceof TerminalProductionRule
                    && !(productionRules[i] instanceof TerminalAndNonTerminalProductionRule)) {
                result.add(productionRules[i]);
            }
        }
        return result;
    }

    public List<ProductionRule> getTerminalAndNonTerminalProductionRules() {
        List<ProductionRule> result = new ArrayList<ProductionRule>();
        for (int i = 0; i < productionRules.length; ++i) {
            if (productionRules[i] instanceof TerminalAndNonTerminalProductionRule) {
                result.add(productionRules[i]);
            }
        }
        return result;
    }

    public List<ProductionRule> getNonTerminalProductionRules() {
        List<ProductionRule> result = new ArrayList<ProductionRule>();
        for (int i = 0; i < productionRules.length; ++i) {
            // Mixed rules are not NonTerminalProductionRule, so only the pure N -> M rules are
            // listed.
            if (productionRules[i] instanceof NonTerminalProductionRule) {
                result.add(productionRules[i]);
            }
        }
        return result;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // A new calculator is made on each call.
        return new GrammarCalculator(this, dataObject);
    }

    public String getClassKey() {
        return "grammar";
    }

    public String toString(int indentation) {
        StringBuffer sb = new StringBuffer();
        // Two spaces for each indentation level; the line ends with a newline.
        for (int i = 0; i < indentation; ++i) {
            sb.append("  ");
        }
        sb.append("Grammar ").append(getName()).append(": ");
        sb.append(nonTerminals.length).append(" non-terminals, ");
        sb.append(productionRules.length).append(" production rules\n");
        return sb.toString();
    }
}
