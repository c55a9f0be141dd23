/*
 * Shared posterior bookkeeping for sequential data: a table of accumulated posterior weights with
 * one row per position and one column per symbol, plus fallbacks that turn stored values into
 * probability vectors. Callers reset the table with clearPosterior, accumulate into it with
 * addPosterior, then read rows back. The distribution of the previous residue is taken from the
 * distribution at the prior position, or is flat when there is none.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Base class for Posterior data
 */
public abstract class AbstractPosteriorDataObject implements PosteriorDataObject, LastResidueDataObject {
    private double[][] posterior = null;

    /**
     * Allocates a zeroed getLength() by getSymbolCount() table; until this runs, addPosterior
     * silently ignores its input.
     */
    public void clearPosterior() {
        posterior = new double[getLength()][getSymbolCount()];
    }

    public void addPosterior(int i, double[] p) {
        if (posterior != null) {
            for (int a = 0; a < p.length; a++) {
                posterior[i][a] += p[a];
            }
        }
    }

    public double[] getMapArray(int pos) {
        return null;
    }

    public double[] getPosterior(int pos) {
        return posterior[pos];
    }

    /**
     * Position 0 has no predecessor, so it gets a flat vector; any other position uses the vector
     * at pos - 1.
     */
    public double[] getLastResidueDistribution(int pos) {
        if (pos == 0) {
            return getFlatDistribution();
        } else {
            return getDistribution(pos - 1);
        }
    }

    /**
     * Subclasses implementing DistributionDataObject replace this with their public
     * getDistribution, so the posterior fallback below runs only for those that do not, such as
     * LabelDataObject.
     */
    protected double[] getDistribution(int pos) {
        if (this instanceof DistributionDataObject) {
            DistributionDataObject dist = (DistributionDataObject) this;
            double[] d = dist.getDistribution(pos);
            double sum = 0;
            for (double element : d) {
                sum += element;
            }
            if (Math.abs(sum - 1) < 0.00001) {
                return d;
            }
        }
        if (posterior == null) {
            return getFlatDistribution();
        } else {
            double[] p = getPosterior(pos);
            if (p != null) {
                double sum = 0.0;
                for (double element : p) {
                    sum += element;
                }
                if (Math.abs(sum - 1) < 0.00001) {
                    return p;
                } else if (Math.abs(sum - 1) >= 0.00001) {
                    // rescale the posterior in place so it sums to one
                    for (int a = 0; a < p.length; a++) {
                        p[a] = p[a] / sum;
                    }
                    return p;
                } else {
                    return getFlatDistribution();
                }
            }
            return getFlatDistribution();
        }
    }

    /**
     * Builds a new array of equal shares on each call, e.g. 4 symbols give 0.25 each.
     */
    protected double[] getFlatDistribution() {
        int symbolCount = getSymbolCount();
        double[] dist = new double[symbolCount];
        for (int a = 0; a < dist.length; a++) {
            dist[a] = 1.0 / symbolCount;
        }
        return dist;
    }
}
