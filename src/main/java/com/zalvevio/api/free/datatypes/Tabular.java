package com.zalvevio.api.free.datatypes;

/**
 * An object that can be shown and exported as a table.
 */
public interface Tabular {

    public ClcTableModel getTableModel();
}
