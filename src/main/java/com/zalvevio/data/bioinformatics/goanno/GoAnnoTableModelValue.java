/*
 * Holds table contents as a column name array and a two-dimensional array of untyped row cells.
 */
package com.zalvevio.data.bioinformatics.goanno;

import java.io.Serializable;

public class GoAnnoTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] columnNames;
    public Object[][] rows;
}
