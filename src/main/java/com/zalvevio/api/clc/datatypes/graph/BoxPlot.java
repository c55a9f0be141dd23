package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.BoxPlotValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/** A box plot holding minimums, maximums, medians, means and percentiles per column. */
public class BoxPlot extends AbstractPlot implements Replaceable {
    private static final long serialVersionUID = -5001394071907399972L;
    private List<Double> minimums = new ArrayList<Double>();
    private List<Double> maximums = new ArrayList<Double>();
    private List<Double> medians = new ArrayList<Double>();
    private List<Double> means = new ArrayList<Double>();
    private List<double[]> listOfPercentiles = new ArrayList<double[]>();
    private PartialFunction<String, String> sampleGrouping;
    private String[] longSampleNames;
    private boolean hasGrouping;
    private static final String[] STRINGS = { decode(""), decode("") };

    /** Decodes an encoded string constant by XOR-ing each character with a rotating key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new empty BoxPlot
     *
     * @param title
     * @param sampleGrouping
     * @param hasGrouping    whether the samples are grouped
     */
    public BoxPlot(String title, PartialFunction<String, String> sampleGrouping, boolean hasGrouping) {
        super(title);
        this.sampleGrouping = sampleGrouping;
        this.hasGrouping = hasGrouping;
    }

    /** Adds a minimum value to the plot */
    public void addMinimum(Double value) {
        minimums.add(value);
    }

    /** Returns the minimum value corresponding to the specified column index. */
    public double getMinimum(int columnIndex) {
        return minimums.get(columnIndex);
    }

    /** Adds a maximum value to the plot */
    public void addMaximum(Double value) {
        maximums.add(value);
    }

    /** Returns the maximum value corresponding to the specified column index. */
    public double getMaximum(int columnIndex) {
        return maximums.get(columnIndex);
    }

    /** Adds a median value to the plot */
    public void addMedian(Double value) {
        medians.add(value);
    }

    /** Returns the median value corresponding to the specified column index. */
    public double getMedian(int columnIndex) {
        return medians.get(columnIndex);
    }

    /** Adds a mean value to the plot */
    public void addMean(Double value) {
        means.add(value);
    }

    /** Returns the mean value corresponding to the specified column index. */
    public double getMean(int columnIndex) {
        return means.get(columnIndex);
    }

    /** Adds a percentiles array to the plot */
    public void addPercentiles(double[] percentiles) {
        listOfPercentiles.add(percentiles);
    }

    /** Returns the percentiles array corresponding to the specified column index. */
    public double[] getPercentiles(int columnIndex) {
        return listOfPercentiles.get(columnIndex);
    }

    /** Sets the 'long' names of the columns in the boxplot. */
    public void setLongSampleNames(String[] names) {
        longSampleNames = names;
    }

    /** Returns the 'long' names for all the columns in the boxplot. */
    public String[] getLongSampleNames() {
        return longSampleNames;
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public BoxPlot() {
    }

    public void restoreState(Object value) throws ObjectStreamException {
        BoxPlotValue bpv = (BoxPlotValue) value;
        super.restoreStateAbstractPlot(bpv);
        means = bpv.means;
        medians = bpv.medians;
        minimums = bpv.minimums;
        maximums = bpv.maximums;
        listOfPercentiles = bpv.listOfPercentiles;
        longSampleNames = bpv.longSampleNames;
        hasGrouping = bpv.hasGrouping;
        sampleGrouping = (PartialFunction<String,String>) bpv.grouping;
    }

    public Object writeReplace() throws ObjectStreamException {
        BoxPlotValue bpv = new BoxPlotValue();
        super.writeReplaceAbstractPlot(bpv);
        bpv.means = means;
        bpv.medians = medians;
        bpv.listOfPercentiles = listOfPercentiles;
        bpv.minimums = minimums;
        bpv.maximums = maximums;
        bpv.grouping = sampleGrouping;
        bpv.longSampleNames = longSampleNames;
        bpv.hasGrouping=hasGrouping;
        return bpv;
    }

    @Override
    public String getClassKey() {
        return STRINGS[1];
    }

    @Override
    public String toString() {
        return STRINGS[0] + this.getTitle() + "";
    }

    public PartialFunction<String, String> getSampleGrouping() {
        return sampleGrouping;
    }

    public boolean isHasGrouping() {
        return hasGrouping;
    }

    public void setHasGrouping(boolean hasGrouping) {
        this.hasGrouping = hasGrouping;
    }
}
