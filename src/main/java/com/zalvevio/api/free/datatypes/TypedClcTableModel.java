package com.zalvevio.api.free.datatypes;

/**
 * A table model that also tells the type and meaning of its columns, and which columns hold
 * secondary data (hidden by default).
 */
public interface TypedClcTableModel extends ClcTableModel {

    public Class<?> getColumnClass(int columnIndex);

    public String getColumnDescription(int columnIndex);

    public boolean containsSecondaryData(int columnIndex);
}
