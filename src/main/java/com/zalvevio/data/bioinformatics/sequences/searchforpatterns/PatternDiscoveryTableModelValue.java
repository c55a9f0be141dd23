/*
 * Serializable holder of a double noise, an int iteration count and a two-dimensional double array
 * of patterns.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;

public class PatternDiscoveryTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public double noise;
    public int iterations;
    public double[][] patterns;
}
