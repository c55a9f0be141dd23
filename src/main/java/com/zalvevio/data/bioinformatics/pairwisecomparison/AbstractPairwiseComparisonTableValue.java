/*
 * Holds the common table fields: a name and description, an int size, a symmetry flag and a double
 * magnitude range; nothing here keeps minimumMagnitude at or below maximumMagnitude.
 */
package com.zalvevio.data.bioinformatics.pairwisecomparison;

import java.io.Serializable;

public class AbstractPairwiseComparisonTableValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public int size;
    public String description;
    public boolean isSymmetric;
    public double minimumMagnitude;
    public double maximumMagnitude;
}
