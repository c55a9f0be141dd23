package com.zalvevio.api.clc.algorithms.newhmm;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.ArrayDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmmState;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NewHmmCalculator;

import org.junit.Test;

/**
 * HMM inference and training: one emitting state that loops on itself, entered from a silent
 * start state and left to a silent end state.
 */
public class NewHmmTest {

    private static final double[][] DATA = { { 1, 0 }, { 0, 1 }, { 1, 0 } };

    private SingleFrequencyModel emission;
    private HmmTransition loop;

    private NewHmm loopHmm() {
        emission = new SingleFrequencyModel(new double[] { 0.7, 0.3 });
        NewHmmState[] states = { new NewHmmState(emission), new NewHmmState(new NullModel()), new NewHmmState(new NullModel()) };
        loop = new HmmTransition(0, 0, 0.6);
        HmmTransition[] transitions = { new HmmTransition(1, 0, 1.0), loop, new HmmTransition(0, 2, 0.4) };
        return new NewHmm(states, transitions, 1, 2);
    }

    private NewHmmCalculator calculator(ModelDescription hmm) {
        ArrayDataObject data = new ArrayDataObject(DATA);
        NewHmmCalculator calc = (NewHmmCalculator) hmm.getCompatibleCalculator(data);
        calc.setDataObject(data);
        return calc;
    }

    @Test
    public void forwardProbabilityIsTheSumOverPaths() {
        NewHmmCalculator calc = calculator(loopHmm());
        // a, b, a emitted with 0.7 * 0.3 * 0.7, looping twice (0.6^2) and leaving once (0.4)
        assertEquals(0.7 * 0.3 * 0.7 * 0.6 * 0.6 * 0.4, calc.getProbability(), 1e-12);
        assertEquals(calc.getProbability(), calc.getProbabilityBackward(), 1e-12);
    }

    @Test
    public void expectationMaximizationReestimatesFromTheCounts() {
        NewHmmCalculator calc = calculator(loopHmm());
        double p = calc.getProbability();
        calc.getProbabilityBackward();
        calc.expMaxClear();
        calc.expMaxAdd(1.0, p);
        calc.expMaxUpdate();
        // two of three symbols are the first one; two of three moves out of the state loop
        assertEquals(2.0 / 3, emission.getFrequency()[0], 1e-9);
        assertEquals(1.0 / 3, emission.getFrequency()[1], 1e-9);
        assertEquals(2.0 / 3, loop.getProbability(), 1e-9);
    }
}
