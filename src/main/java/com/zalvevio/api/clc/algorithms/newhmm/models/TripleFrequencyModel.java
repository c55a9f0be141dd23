/*
 * Emission model over symbol triples. A three-dimensional frequency array holds one value per
 * triple, and a transient count array of the same shape collects expectation maximization counts.
 * Calculators and providers are chosen by the data object's type, in the same order as for
 * single-symbol models. The text form prints every frequency flattened, with the last index
 * varying fastest.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastLabelTriplePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastSequenceTriplePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.TriplePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.WeightedAlignmentTriplePositionProbabilityProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;

/**
 * An emission model over symbol triples (e.g. codons): one frequency per triple.
 */
public class TripleFrequencyModel extends AbstractModelDescription implements ProbabilityProviderModelDescription {

    private static final long serialVersionUID = -3015596331207413651L;
    /**
     * Entry [i][j][k] is the frequency of the triple of symbol indices i, j, k. It is stored and
     * returned by reference.
     */
    private double[][][] frequency;
    private transient double[][][] expMaxCounts;

    public TripleFrequencyModel() {
    }

    public TripleFrequencyModel(double[][][] freqs) {
        frequency = freqs;
        // The shape is taken from freqs, freqs[0] and freqs[0][0], so the array must be non-empty
        // and rectangular. For example, a 4 x 4 x 4 frequency array gives 4 x 4 x 4 = 64 zeroed
        // counts.
        expMaxCounts = new double[freqs.length][freqs[0].length][freqs[0][0].length];
    }

    public double[][][] getFrequency() {
        return frequency;
    }

    public double[][][] getExpMaxCounts() {
        return expMaxCounts;
    }

    /**
     * Graph data objects get a SimpleGraphCalculator and all other data objects get a
     * SimpleCalculator, each wrapping the provider picked below.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        if (dataObject instanceof GraphDataObject) {
            return new SimpleGraphCalculator(getCompatibleProbabilityProvider(dataObject));
        }
        return new SimpleCalculator(getCompatibleProbabilityProvider(dataObject));
    }

    /**
     * The first matching type wins. Data objects of none of the listed types, other than null,
     * throw IllegalArgumentException. null falls through to the general triple provider.
     */
    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        if (dataObject instanceof SequenceDataObject) {
            return new FastSequenceTriplePositionProbabilityProvider(this);
        } else if (dataObject instanceof LabelDataObject) {
            return new FastLabelTriplePositionProbabilityProvider(this);
        } else if (dataObject instanceof WeightedAlignmentDataObject) {
            return new WeightedAlignmentTriplePositionProbabilityProvider(this);
        } else if (dataObject instanceof DistributionDataObject || dataObject == null) {
            return new TriplePositionProbabilityProvider(this);
        }
        throw new IllegalArgumentException("Unsupported data object: " + dataObject.getClass());
    }

    /**
     * The counts are transient, so after default deserialization they are rebuilt, zeroed, with
     * the shape of the restored frequencies. This needs the same non-empty, rectangular shape as
     * the constructor.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        expMaxCounts = new double[frequency.length][frequency[0].length][frequency[0][0].length];
    }

    /**
     * The loops print i outermost and k innermost. For example, with two symbols, [0][0][0],
     * [0][0][1], [0][1][0] and so on follow one after another, each with three decimals and a
     * trailing space.
     */
    public String toString(int indentation) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentation; ++i) {
            sb.append("  ");
        }
        DecimalFormat format = new DecimalFormat("0.000");
        sb.append("TripleFrequencyModel ").append(getName()).append(": ");
        for (int i = 0; i < frequency.length; ++i) {
            for (int j = 0; j < frequency[i].length; ++j) {
                for (int k = 0; k < frequency[i][j].length; ++k) {
                    sb.append(format.format(frequency[i][j][k])).append(' ');
                }
            }
        }
        return sb.append('\n').toString();
    }

    public String getClassKey() {
        return "triple_frequency_model";
    }
}
