/*
 * Contract for sequential data that holds per-position posterior rows, sized by a symbol count,
 * that can be reset.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public interface PosteriorDataObject extends SequentialDataObject {

    int getSymbolCount();

    public double[] getMapArray(int pos);

    public void clearPosterior();

    public void addPosterior(int i, double[] p);

    public double[] getPosterior(int i);
}
