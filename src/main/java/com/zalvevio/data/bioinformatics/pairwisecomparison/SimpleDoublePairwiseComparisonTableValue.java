/*
 * Adds a double matrix to the base table fields; nothing ties its row count or its row lengths to
 * size.
 */
package com.zalvevio.data.bioinformatics.pairwisecomparison;

import java.io.Serializable;

public class SimpleDoublePairwiseComparisonTableValue extends AbstractPairwiseComparisonTableValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public double[][] values;
}
