/*
 * Keeps a name and a double matrix of frequencies, with no checks on its shape or sums.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

public class DoubleFrequencyModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public double[][] frequency;
}
