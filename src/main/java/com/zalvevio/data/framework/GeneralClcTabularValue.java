/*
 * Adds a table to the common fields: column names, default-column flags, a two-dimensional grid of
 * serializable cells, header text, regions and sequence ids.
 */
package com.zalvevio.data.framework;

public class GeneralClcTabularValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public String[] columnNames;
    public boolean[] defaultColumns;
    public java.io.Serializable[][] tableData;
    public String headerText;
    public Object[] regions;
    public String[] sequenceIds;
}
