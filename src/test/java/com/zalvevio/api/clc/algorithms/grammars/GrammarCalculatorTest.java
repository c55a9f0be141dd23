package com.zalvevio.api.clc.algorithms.grammars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.ArrayDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.PathInformation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * SCFG inference: the inside probability of a sequence under the grammar S -> a S | a.
 */
public class GrammarCalculatorTest {

    @Test
    public void insideProbabilityOfARightLinearGrammar() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S") }, new ProductionRule[] {
                new LeftTerminalAndNonTerminalProductionRule(0, emission, 0, 0.5), new TerminalProductionRule(0, emission, 0.5) });
        ArrayDataObject data = new ArrayDataObject(new double[][] { { 1, 0 }, { 1, 0 }, { 0, 1 } });
        GrammarCalculator calc = (GrammarCalculator) grammar.getCompatibleCalculator(data);
        calc.setDataObject(data);
        // a a b: S -> a S -> a a S -> a a b, each step choosing a rule with probability 0.5
        assertEquals(0.5 * 0.8 * 0.5 * 0.8 * 0.5 * 0.2, calc.getTotalParseProbability(), 1e-12);
    }

    @Test
    public void expectationMaximizationRunsOverANonTerminalRule() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        ProductionRule start = new NonTerminalProductionRule(0, 1, 1.0);
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S"), new NonTerminal("T") }, new ProductionRule[] {
                start, new LeftTerminalAndNonTerminalProductionRule(1, emission, 1, 0.5), new TerminalProductionRule(1, emission, 0.5) });
        ArrayDataObject data = new ArrayDataObject(new double[][] { { 1, 0 }, { 1, 0 }, { 0, 1 } });
        trainOnce(grammar, data);
        // S -> T is the only rule out of S, so it keeps its probability
        assertEquals(1.0, start.getProbability(), 1e-12);
    }

    @Test(timeout = 10000)
    public void outsidePassEndsWithPositionChecksDisabled() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S") }, new ProductionRule[] {
                new LeftTerminalAndNonTerminalProductionRule(0, emission, 0, 0.5), new TerminalProductionRule(0, emission, 0.5) });
        ArrayDataObject data = new ArrayDataObject(new double[][] { { 1, 0 }, { 0, 1 } });
        GrammarCalculator calc = (GrammarCalculator) grammar.getCompatibleCalculator(data);
        calc.setDataObject(data);
        calc.getTotalParseProbability();
        AbstractProbabilityCalculator.positionChecksDisabled = true;
        try {
            // like the other passes, it stops after the first cell
            assertEquals(0.0, calc.getTotalOutsideParseProbability(), 0.0);
        } finally {
            AbstractProbabilityCalculator.positionChecksDisabled = false;
        }
    }

    @Test
    public void expectationMaximizationCountsTheClosingRuleOnceWithItsEmission() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        ProductionRule close = new TerminalProductionRule(0, emission, 0.5);
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S") }, new ProductionRule[] {
                new LeftTerminalAndNonTerminalProductionRule(0, emission, 0, 0.5), close });
        ArrayDataObject data = new ArrayDataObject(new double[][] { { 1, 0 }, { 1, 0 }, { 0, 1 } });
        trainOnce(grammar, data);
        // a a b uses S -> a S twice and S -> b once, and the last b is emitted by S -> b
        assertEquals(1.0 / 3, close.getProbability(), 1e-9);
        assertEquals(1.0 / 3, emission.getFrequency()[1], 1e-9);
    }

    @Test
    public void bestPathEndsAtATerminalOnlyRule() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S") }, new ProductionRule[] {
                new TerminalProductionRule(0, emission, 1.0) });
        // entering the grammar, S -> b, leaving the grammar
        assertEquals(3, bestPath(grammar, 0, new double[][] { { 0, 1 } }).size());
    }

    @Test
    public void bestPathKeepsTheRuleThatWonTheSpan() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S"), new NonTerminal("A"), new NonTerminal("B") },
                new ProductionRule[] { new TwoNonTerminalProductionRule(0, 1, 2, 0.5), new TerminalProductionRule(0, emission, 0.5),
                        new TerminalProductionRule(1, emission, 1.0), new TerminalProductionRule(2, emission, 1.0) });
        // a b is parsed by S -> A B, not by S -> b: the grammar entered and left twice, A -> a and B -> b
        assertEquals(6, bestPath(grammar, 0, new double[][] { { 1, 0 }, { 0, 1 } }).size());
    }

    @Test
    public void bestPathPassesThroughAUnitProduction() {
        SingleFrequencyModel emission = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S"), new NonTerminal("T") }, new ProductionRule[] {
                new NonTerminalProductionRule(0, 1, 1.0), new TerminalProductionRule(1, emission, 1.0) });
        // entering the grammar, S -> T -> b, leaving the grammar
        assertEquals(3, bestPath(grammar, 0, new double[][] { { 0, 1 } }).size());
    }

    @Test
    public void bestPathTakesAUnitProductionOnlyWhereItIsBetter() {
        SingleFrequencyModel viaS = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        SingleFrequencyModel own = new SingleFrequencyModel(new double[] { 0.8, 0.2 });
        Grammar grammar = new Grammar(new NonTerminal[] { new NonTerminal("S"), new NonTerminal("T") }, new ProductionRule[] {
                new TerminalProductionRule(0, viaS, 1.0), new NonTerminalProductionRule(1, 0, 0.1), new TerminalProductionRule(1, own, 0.9) });
        // T -> a (0.9) beats T -> S -> a (0.1)
        assertSame(own, ((PathInformation) bestPath(grammar, 1, new double[][] { { 1, 0 } }).get(1)).getModel());
    }

    /** The best parse of the data, traced back from the non-terminal nt over the whole data. */
    private static List bestPath(Grammar grammar, int nt, double[][] values) {
        ArrayDataObject data = new ArrayDataObject(values);
        GrammarCalculator calc = (GrammarCalculator) grammar.getCompatibleCalculator(data);
        calc.setDataObject(data);
        calc.getBestParseProbability();
        List path = new ArrayList();
        calc.getBestPath(path, nt, 0, values.length);
        return path;
    }

    /** One round of expectation maximization of the grammar on the data. */
    private static void trainOnce(Grammar grammar, ArrayDataObject data) {
        GrammarCalculator calc = (GrammarCalculator) grammar.getCompatibleCalculator(data);
        calc.setDataObject(data);
        double p = calc.getTotalParseProbability();
        calc.getTotalOutsideParseProbability();
        calc.expMaxClear();
        calc.expMaxAdd(1.0, p);
        calc.expMaxUpdate();
    }
}
