/*
 * Serves a fixed grid of values to a Swing table: the column names and rows are arrays given at
 * construction or restored from a GoAnnoTableModelValue, and both start empty, giving zero rows
 * and zero columns.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.goanno;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableModelValue;

import java.io.ObjectStreamException;

import javax.swing.table.AbstractTableModel;

/**
 * The table of a GO annotation: one row per annotated entry, with the column names given.
 */
public class GoAnnoTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String[] columnNames = new String[0];
    private Object[][] rows = new Object[0][];

    public GoAnnoTableModel() {
    }

    public GoAnnoTableModel(String[] columnNames, Object[][] rows) {
        this.columnNames = columnNames;
        // Both arrays are kept by reference, not copied; each row needs at least getColumnCount()
        // entries for getValueAt to reach every column.
        this.rows = rows;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return rows[row][column];
    }

    public Object writeReplace() throws ObjectStreamException {
        GoAnnoTableModelValue value = new GoAnnoTableModelValue();
        // The value gets the same arrays, and restoreState takes them back the same way, so no
        // copy is made in either direction.
        value.columnNames = columnNames;
        value.rows = rows;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        GoAnnoTableModelValue value = (GoAnnoTableModelValue) state;
        columnNames = value.columnNames;
        rows = value.rows;
    }
}
