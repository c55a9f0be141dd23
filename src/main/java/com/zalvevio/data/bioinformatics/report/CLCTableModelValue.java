package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

/**
 * Stores column names and a String table; nothing ties the row widths to the number of columns.
 */
public class CLCTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] columnNames;
    public String[][] table;
}
