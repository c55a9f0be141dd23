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
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastLabelSinglePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastSequenceSinglePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.SinglePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.WeightedAlignmentSinglePositionProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.SingleFrequencyModelValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.text.DecimalFormat;

/**
 * An emission model with one frequency per symbol.
 */
public class SingleFrequencyModel extends AbstractModelDescription implements ProbabilityProviderModelDescription, Replaceable {

    private static final long serialVersionUID = 4205718842375513312L;
    /**
     * One entry per symbol index. The array is stored and returned by reference, so changes made
     * through getFrequency alter the model directly.
     */
    private double[] frequency;
    /**
     * Expected counts for expectation maximization, the same length as frequency. The field is
     * transient, so it is rebuilt with zeros after deserialization or restore, and never restored
     * from stored data.
     */
    private transient double[] expMaxCounts;

    public SingleFrequencyModel() {
    }

    /**
     * The counts array is allocated with the same length as freqs, so freqs must not be null.
     */
    public SingleFrequencyModel(double[] freqs) {
        frequency = freqs;
        expMaxCounts = new double[freqs.length];
    }

    public double[] getFrequency() {
        return frequency;
    }

    public double[] getExpMaxCounts() {
        return expMaxCounts;
    }

    /**
     * Graph data objects get a SimpleGraphCalculator and all other data objects get a
     * SimpleCalculator. In both cases the provider is chosen by getCompatibleProbabilityProvider
     * for the same data object.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        if (dataObject instanceof GraphDataObject) {
            return new SimpleGraphCalculator(getCompatibleProbabilityProvider(dataObject));
        }
        return new SimpleCalculator(getCompatibleProbabilityProvider(dataObject));
    }

    /**
     * The checks run in order and the first match wins. Sequence data gets the fast sequence
     * provider, label data gets the fast label provider, weighted alignments get the weighted
     * provider, and distribution data or null gets the general provider. Any other type throws
     * IllegalArgumentException. dataObject cannot be null at the throw, because null is handled
     * before it.
     */
    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        if (dataObject instanceof SequenceDataObject) {
            return new FastSequenceSinglePositionProbabilityProvider(this);
        } else if (dataObject instanceof LabelDataObject) {
            return new FastLabelSinglePositionProbabilityProvider(this);
        } else if (dataObject instanceof WeightedAlignmentDataObject) {
            return new WeightedAlignmentSinglePositionProbabilityProvider(this);
        } else if (dataObject instanceof DistributionDataObject || dataObject == null) {
            return new SinglePositionProbabilityProvider(this);
        }
        throw new IllegalArgumentException("Unsupported data object: " + dataObject.getClass());
    }

    /**
     * Runs after default deserialization and allocates zeroed counts sized to the restored
     * frequency array, so expectation maximization can start without calling the constructor.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        expMaxCounts = new double[frequency.length];
    }

    /**
     * Two spaces per indentation level, then each frequency with three decimals and a trailing
     * space. For example, the frequencies 0.25 and 0.75 print as "0.250 0.750 " before the
     * newline.
     */
    public String toString(int indentation) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentation; ++i) {
            sb.append("  ");
        }
        DecimalFormat format = new DecimalFormat("0.000");
        sb.append("SingleFrequencyModel ").append(getName()).append(": ");
        for (int i = 0; i < frequency.length; ++i) {
            sb.append(format.format(frequency[i])).append(' ');
        }
        return sb.append('\n').toString();
    }

    public String getClassKey() {
        return "single_frequency_model";
    }

    /**
     * Stores the name and the frequency array only, so the counts are not carried over.
     */
    public Object writeReplace() throws ObjectStreamException {
        SingleFrequencyModelValue value = new SingleFrequencyModelValue();
        value.name = getName();
        value.frequency = frequency;
        return value;
    }

    /**
     * The counts are reallocated to match the restored frequency length, which keeps the two
     * arrays the same size.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        SingleFrequencyModelValue value = (SingleFrequencyModelValue) state;
        frequency = value.frequency;
        expMaxCounts = new double[frequency.length];
        setName(value.name);
    }
}
