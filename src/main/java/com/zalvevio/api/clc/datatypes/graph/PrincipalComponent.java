/*
 * Extends the shared plot state with a name for each data point and the fraction of variance
 * explained by each component. Both arrays are kept as given, returned as is, and carried
 * unchanged to and from a PrincipalComponentValue next to the base plot fields.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.PrincipalComponentValue;

import java.io.ObjectStreamException;

/**
 * A principal component plot: the samples projected on two principal components, with the share
 * of the variance each component explains.
 */
public class PrincipalComponent extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String[] dataPointNames;
    private double[] explainedVariance;

    /**
     * The arrays are stored without copying, so later changes the caller makes to them show up in
     * this plot.
     */
    public PrincipalComponent(String title, String[] dataPointNames, double[] explainedVariance) {
        super(title);
        this.dataPointNames = dataPointNames;
        this.explainedVariance = explainedVariance;
    }

    /**
     * @deprecated Only here to be serializable
     */
    @Deprecated
    public PrincipalComponent() {
    }

    @Override
    public String getClassKey() {
        return "principal_component_plot";
    }

    /**
     * Returns the stored array itself, so a caller's edits change this plot's names.
     */
    public String[] getDataPointNames() {
        return dataPointNames;
    }

    public double[] getExplainedVariance() {
        return explainedVariance;
    }

    /**
     * The base plot fields are written by the helper, then the two arrays, which are shared with
     * the value object rather than copied.
     */
    public Object writeReplace() throws ObjectStreamException {
        PrincipalComponentValue value = new PrincipalComponentValue();
        writeReplaceAbstractPlot(value);
        value.dataPointNames = dataPointNames;
        value.explainedVariance = explainedVariance;
        return value;
    }

    /**
     * A state that is not a PrincipalComponentValue throws ClassCastException; the base fields are
     * restored before the arrays.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        PrincipalComponentValue value = (PrincipalComponentValue) state;
        restoreStateAbstractPlot(value);
        dataPointNames = value.dataPointNames;
        explainedVariance = value.explainedVariance;
    }
}
