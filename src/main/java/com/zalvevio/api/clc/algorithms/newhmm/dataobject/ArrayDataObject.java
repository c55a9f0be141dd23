/*
 * Presents a caller-supplied matrix as per-position distributions: rows are positions and the
 * width of the first row gives the symbol count, so the matrix needs at least one row.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class ArrayDataObject extends AbstractPosteriorDataObject implements DistributionDataObject {

    private double[][] data;

    public ArrayDataObject(double[][] data) {
        this.data = data;
    }

    public double[] getDistribution(int i) {
        return data[i];
    }

    public int getSymbolCount() {
        return data[0].length;
    }

    public int getLength() {
        return data.length;
    }
}
