/*
 * Serializable layout and content of a table: two int gaps, a double row height and a double
 * column width, and a two-dimensional array of row strings.
 */
package com.zalvevio.data.bioinformatics.sequences.protcleavage;

import java.io.Serializable;

public class ProtCleavageTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int horizontalGap;
    public int verticalGap;
    public double rowHeight;
    public double columnWidth;
    public String[][] rows;
}
