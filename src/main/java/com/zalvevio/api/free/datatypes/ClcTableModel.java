package com.zalvevio.api.free.datatypes;

/**
 * The table view of a tabular object, used for showing and exporting it.
 */
public interface ClcTableModel {

    public int getRowCount();

    public int getColumnCount();

    public String getColumnName(int columnIndex);

    public Object getValueAt(int rowIndex, int columnIndex);

    public String getHeaderText();
}
