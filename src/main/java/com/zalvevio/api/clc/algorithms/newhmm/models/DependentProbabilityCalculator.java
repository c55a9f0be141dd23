/*
 * Combines several sub-calculators into one and weights each by the data object's last-residue
 * distribution, where entry i belongs to calculator i. Forward values are split by that
 * distribution when set and summed plainly when calculated. Backward values go in unchanged and
 * are weighted when calculated. Expectation-maximisation inputs are scaled the same way and passed
 * only to sub-calculators that implement the matching interface. setDataObject must come first,
 * with a LastResidueDataObject, because every weighted step reads the distribution from it.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LastResidueDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.util.List;

public class DependentProbabilityCalculator
        extends AbstractProbabilityCalculator
        implements PositionExpectationMaximizer, OverallExpectationMaximizer {
    /**
     * Sub-calculators, in the same order as the distribution entries; the array passed in is held,
     * not copied.
     */
    private ProbabilityCalculator[] calculators;

    public DependentProbabilityCalculator(ProbabilityCalculator[] calc) {
        calculators = calc;
    }

    @Override
    public void setDataObject(SequentialDataObject d) {
        super.setDataObject(d);
        for (int i = 0; i < calculators.length; i++) {
            calculators[i].setDataObject(d);
        }
    }

    @Override
    public int getBestPath(List labels, int pos) {
        return 0;
    }

    @Override
    public double calculateViterbiProbability(int pos) {
        return 0;
    }

    @Override
    public void setProbabilityViterbi(int pos, double d) {
        super.setProbabilityViterbi(pos, d);

    }

    @Override
    public void initializeForward(int pos) {
        super.initializeForward(pos);
        for (int i = 0; i < calculators.length; i++) {
            calculators[i].initializeForward(pos);
        }
    }

    @Override
    public double calculateProbabilityForward(int pos) {
        checkCalculateForward(pos);
        // Sums the sub-calculators' forward values without weights, because the distribution
        // weight was already applied in setProbabilityForward.
        double p = 0;
        for (int i = 0; i < calculators.length; i++) {
            p += calculators[i].calculateProbabilityForward(pos);
        }
        return p;
    }

    @Override
    public void setProbabilityForward(int pos, double p) {
        super.setProbabilityForward(pos, p);
        // Splits p across the sub-calculators by the distribution at pos; for example, p = 0.5
        // with distribution {0.2, 0.8} gives 0.1 and 0.4.
        double[] dist = getLastResidueDistribution(pos);
        for (int i = 0; i < calculators.length; i++) {
            calculators[i].setProbabilityForward(pos, p * dist[i]);
        }
    }

    @Override
    public void initializeBackward(int pos) {
        super.initializeBackward(pos);
        for (int i = 0; i < calculators.length; i++) {
            calculators[i].initializeBackward(pos);
        }
    }

    @Override
    public double calculateProbabilityBackward(int pos) {
        checkCalculateBackward(pos);
        double p = 0;
        // Backward values are weighted here rather than when set; for example, sub-values 0.3 and
        // 0.6 with distribution {0.5, 0.5} give 0.45.
        double[] dist = getLastResidueDistribution(pos);
        for (int i = 0; i < calculators.length; i++) {
            p += calculators[i].calculateProbabilityBackward(pos) * dist[i];
        }
        return p;
    }

    @Override
    public void setProbabilityBackward(int pos, double p) {
        super.setProbabilityBackward(pos, p);
        // Each sub-calculator receives the same unsplit backward value.
        for (int i = 0; i < calculators.length; i++) {
            calculators[i].setProbabilityBackward(pos, p);
        }
    }

    /**
     * Throws ClassCastException unless the data object is a LastResidueDataObject; the returned
     * array needs at least one entry per sub-calculator, or the loops index past its end.
     */
    private double[] getLastResidueDistribution(int pos) {
        LastResidueDataObject d = (LastResidueDataObject) dataObject;
        return d.getLastResidueDistribution(pos);
    }

    //Methods for PositionExpectationMaximizer

    public void expMaxAdd(int pos, double weight) {
        // Scales the weight by each calculator's share at pos and skips sub-calculators that are
        // not PositionExpectationMaximizer.
        double[] dist = getLastResidueDistribution(pos);
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof PositionExpectationMaximizer) {
                ((PositionExpectationMaximizer) calculators[i]).expMaxAdd(pos, weight * dist[i]);
            }
        }
    }

    public void addPosteriorLabeling(int pos, double weight) {
        double[] dist = getLastResidueDistribution(pos);
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof PositionExpectationMaximizer) {
                ((PositionExpectationMaximizer) calculators[i]).addPosteriorLabeling(pos, weight * dist[i]);
            }
        }
    }

    // methods for OverallExpectationMaximizer

    public void expMaxClear() {
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer) calculators[i]).expMaxClear();
            }
        }
    }

    public void expMaxUpdate() {
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer) calculators[i]).expMaxUpdate();
            }
        }
    }

    public void expMaxAdd(double s, double t) {
        // Overall counts have no position, so the distribution at position 0 is used; only s is
        // scaled, and t passes through unchanged.
        double[] dist = getLastResidueDistribution(0);
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calculators[i]).expMaxAdd(s * dist[i], t);
            }
        }
    }

    public void addPosteriorLabeling(double t, double p) {
        // Uses position 0 like expMaxAdd(double, double), but here the first argument t is scaled
        // and p passes through unchanged.
        double[] dist = getLastResidueDistribution(0);
        for (int i = 0; i < calculators.length; i++) {
            if (calculators[i] instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer) calculators[i]).addPosteriorLabeling(t * dist[i], p);
            }
        }
    }
}
