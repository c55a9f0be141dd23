package com.zalvevio.api.clc.math.basicstats;

/**
 * The points of an MA plot sorted by A: A (mean of the two log values) and M (their difference)
 * per data point, with the names of the points when known.
 */
public class AMvalues {

    private final double[] as;
    private final double[] ms;
    private final String[] names;

    public AMvalues(double[] as, double[] ms, String[] names) {
        // The arrays are kept as passed, not copied. Index i of as, ms and names describes one
        // point.
        this.as = as;
        this.ms = ms;
        this.names = names;
    }

    public double[] getAs() {
        return as;
    }

    public double[] getMs() {
        return ms;
    }

    public String[] getNames() {
        return names;
    }
}
