/*
 * Holds a two-dimensional frequency table as a model description and builds the calculator and
 * probability provider that read it, chosen by the type of the data object. A transient count
 * table of the same shape is kept for expectation maximisation. It is rebuilt zeroed whenever the
 * frequencies are set by the array constructor, readObject or restoreState. For serialization,
 * writeReplace swaps the model for a DoubleFrequencyModelValue carrying the name and frequencies,
 * and restoreState copies them back.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.DoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastLabelDoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastSequenceDoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.WeightedAlignmentDoublePositionProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.DoubleFrequencyModelValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DoubleFrequencyModel
        extends AbstractModelDescription
        implements ProbabilityProviderModelDescription, Replaceable {
    private static final long serialVersionUID = -7194808421205184071L;
    /**
     * Rows of frequencies; every row is taken to be as long as row 0, since the count table is
     * sized from it.
     */
    private double[][] frequency;

    /**
     * Not serialized; recreated zeroed with the frequency table's shape whenever the frequencies
     * are set.
     */
    private transient double[][] expMaxCounts;

    /**
     * Leaves both tables null until restoreState or deserialization fills them.
     */
    public DoubleFrequencyModel() {
    }

    public DoubleFrequencyModel(double[][] freqs) {
        frequency = freqs;
        // freqs must have at least one row, otherwise freqs[0] throws; the array itself is held,
        // not copied.
        expMaxCounts = new double[freqs.length][freqs[0].length];
    }

    public double[][] getFrequency() {
        // Returns the live array, so changes made by callers alter the model.
        return frequency;
    }

    public double[][] getExpMaxCounts() {
        return expMaxCounts;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        // Graph data objects get a SimpleGraphCalculator and all others a SimpleCalculator; both
        // wrap the provider chosen below.
        if (dataObject instanceof GraphDataObject) {
            return new SimpleGraphCalculator(getCompatibleProbabilityProvider(dataObject));
        } else {
            return new SimpleCalculator(getCompatibleProbabilityProvider(dataObject));
        }
    }

    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        // The checks run in this order, so an object matching several types gets the first match;
        // null gets the plain DoublePositionProbabilityProvider, and any unmatched type throws
        // with its class appended to the message.
        if (dataObject instanceof SequenceDataObject) {
            return new FastSequenceDoublePositionProbabilityProvider(this);
        } else if (dataObject instanceof LabelDataObject) {
            return new FastLabelDoublePositionProbabilityProvider(this);
        } else if (dataObject instanceof WeightedAlignmentDataObject) {
            return new WeightedAlignmentDoublePositionProbabilityProvider(this);
        } else if (dataObject instanceof DistributionDataObject || dataObject == null) {
            return new DoublePositionProbabilityProvider(this);
        } else {
            throw new IllegalArgumentException(strings[1] + dataObject.getClass());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject restores frequency first, so the transient counts can be sized from it
        // here.
        expMaxCounts = new double[frequency.length][frequency[0].length];
    }

    @Override
    public String toString(int indentation) {
        StringBuffer result = new StringBuffer();
        NumberFormat format = new DecimalFormat(strings[3]);
        indent(result, indentation);
        result.append(strings[4]);
        // Writes every entry row by row, each followed by a space, all on one line after the
        // indent and prefix.
        for (int i = 0; i < frequency.length; ++i) {
            for (int j = 0; j < frequency[i].length; ++j) {
                result.append(format.format(frequency[i][j])).append(" ");
            }
        }
        result.append("").append(Platform.getLineSeparator());
        return result.toString();
    }

    protected void indent(StringBuffer sb, int indentation) {
        // Zero or negative indentation appends nothing.
        for (int i = 0; i < indentation; ++i) {
            sb.append(strings[2]);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        DoubleFrequencyModelValue value = new DoubleFrequencyModelValue();
        value.name = getName();
        // The replacement shares this model's frequency array; the counts are not carried over.
        value.frequency = frequency;
        return value;
    }

    public void restoreState(Object real) throws ObjectStreamException {
        // Any other type throws ClassCastException.
        DoubleFrequencyModelValue value = (DoubleFrequencyModelValue) real;

        frequency = value.frequency;
        expMaxCounts = new double[frequency.length][frequency[0].length];
        setName(value.name);
    }

    public String getClassKey() {
        return strings[0];
    }

    private static final String[] strings;

    // The string constants are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = { "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            encoded[n] = decode(encoded[n]);
        }
        strings = encoded;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Picks one of five keys by position modulo five, so the pattern repeats every five
            // characters; the result is interned, so equal strings share one instance.
            switch (i % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 13;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 109;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
