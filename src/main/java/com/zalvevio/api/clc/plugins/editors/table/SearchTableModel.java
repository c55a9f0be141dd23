package com.zalvevio.api.clc.plugins.editors.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model that hold a search text in one of their visible cells; an
 * empty text shows all rows.
 */
public class SearchTableModel extends AbstractTableModel implements SearchTableTextField.SearchStrategy {

    private static final long serialVersionUID = 1L;

    private final TableModel model;
    private String filter = "";
    private int[] rows;
    private boolean[] searchedColumns;

    public SearchTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                refilter(e.getFirstRow() == TableModelEvent.HEADER_ROW);
            }
        });
        refilter(true);
    }

    public TableModel getTableModel() {
        return model;
    }

    /** The row of the underlying model shown at the row. */
    public int modelIndex(int row) {
        return rows[row];
    }

    /** The row showing the model row, or -1 when it is filtered out. */
    public int viewIndex(int modelRow) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == modelRow) {
                return i;
            }
        }
        return -1;
    }

    /** Only these columns are searched; null searches all. */
    public void setSearchedColumns(boolean[] columns) {
        searchedColumns = columns == null ? null : columns.clone();
        refilter(false);
    }

    public void search(String text) {
        filter = text == null ? "" : text.trim().toLowerCase(Locale.ENGLISH);
        refilter(false);
    }

    public String getFilter() {
        return filter;
    }

    private void refilter(boolean structure) {
        List<Integer> kept = new ArrayList<Integer>();
        for (int r = 0; r < model.getRowCount(); r++) {
            if (matches(r)) {
                kept.add(r);
            }
        }
        rows = new int[kept.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = kept.get(i);
        }
        if (structure) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    private boolean matches(int row) {
        if (filter.length() == 0) {
            return true;
        }
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (searchedColumns != null && c < searchedColumns.length && !searchedColumns[c]) {
                continue;
            }
            Object value = model.getValueAt(row, c);
            if (value != null && value.toString().toLowerCase(Locale.ENGLISH).contains(filter)) {
                return true;
            }
        }
        return false;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row], column);
    }
}
