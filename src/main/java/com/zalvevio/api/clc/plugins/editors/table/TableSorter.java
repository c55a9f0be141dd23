/*
 * Shows the rows of a wrapped model in a sorted order without changing the model. The order is a
 * view-to-model row array that is built lazily by order() and cached. Any model change, and any
 * change of sort column or direction, clears the cache and makes the table read every row again.
 * Every cell read, write and editability check maps the view row to its model row through
 * modelIndex, so callers always work in view rows.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by one column; a click on a column header sorts by it,
 * a second click reverses the order and a third restores the model order.
 */
public class TableSorter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Only one column sorts at a time; DESCENDING is applied by negating each comparison result.
     */
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private final TableModel model;
    /**
     * Is -1 whenever status is NOT_SORTED, because setSortingStatus clears it in that case.
     */
    private int sortColumn = -1;
    private int status = NOT_SORTED;
    /**
     * A null cache means the order must be rebuilt by order() on the next row lookup.
     */
    private Integer[] viewToModel;

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Any model change can alter the row count or values, so the cached order is
                // dropped.
                viewToModel = null;
                // A HEADER_ROW event signals a structure change in which the columns may differ,
                // so the sort is reset rather than kept on a column that may no longer exist.
                if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                    sortColumn = -1;
                    status = NOT_SORTED;
                    fireTableStructureChanged();
                } else {
                    fireTableDataChanged();
                }
            }
        });
    }

    public TableModel getTableModel() {
        return model;
    }

    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int view = header.columnAtPoint(e.getPoint());
                // columnAtPoint gives -1 for a click outside every column.
                if (view < 0) {
                    return;
                }
                // Maps the view column to its model index, so the sort follows the model column
                // even after the user drags columns around.
                int column = header.getColumnModel().getColumn(view).getModelIndex();
                // A click on a new column sorts it ascending; further clicks on the same column go
                // ASCENDING, DESCENDING, NOT_SORTED, then ASCENDING again.
                int next = column != sortColumn ? ASCENDING : status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
                setSortingStatus(column, next);
            }
        });
    }

    public int getSortingStatus(int column) {
        return column == sortColumn ? status : NOT_SORTED;
    }

    public void setSortingStatus(int column, int status) {
        // Clearing the column on NOT_SORTED means the next click on that column no longer matches
        // sortColumn, so it starts again at ASCENDING.
        this.sortColumn = status == NOT_SORTED ? -1 : column;
        this.status = status;
        viewToModel = null;
        fireTableDataChanged();
    }

    private Integer[] order() {
        if (viewToModel == null) {
            int n = model.getRowCount();
            viewToModel = new Integer[n];
            for (int i = 0; i < n; i++) {
                viewToModel[i] = i;
            }
            // With no sort, or a column index outside the model, the identity order is kept and
            // rows appear in model order.
            if (sortColumn >= 0 && sortColumn < model.getColumnCount() && status != NOT_SORTED) {
                // Arrays.sort on objects is stable, so rows with equal values keep their model
                // order.
                Arrays.sort(viewToModel, new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        int c = compareValues(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
                        // For values 3 and 5, c is negative, so ascending puts 3 first and
                        // descending puts 5 first.
                        return status == DESCENDING ? -c : c;
                    }
                });
            }
        }
        return viewToModel;
    }

    /** Nulls last; comparable values of one class by their order; others by their text. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            // A null against a value returns 1, so nulls sort last when ascending; because the
            // result is negated, they come first when descending.
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        if (a instanceof Number && b instanceof Number) {
            // Numbers of different classes, such as Integer 2 and Long 10, are compared by their
            // double values.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // The same-class check keeps compareTo from receiving an argument of another type.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        // Otherwise the comparison is by text, ignoring case, so "A" sorts before "b".
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** The model row shown at the view row. */
    public int modelIndex(int viewRow) {
        // viewRow must lie in 0 to getRowCount()-1; order() rebuilds the cache first if it was
        // cleared.
        return order()[viewRow].intValue();
    }

    /** The view row showing the model row. */
    public int viewIndex(int modelRow) {
        // A linear scan of the cached order; it returns -1 when no view row shows modelRow.
        Integer[] o = order();
        for (int i = 0; i < o.length; i++) {
            if (o[i].intValue() == modelRow) {
                return i;
            }
        }
        return -1;
    }

    public int getRowCount() {
        // Sorting only permutes the rows, so the count is the model's.
        return model.getRowCount();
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
        return model.getValueAt(modelIndex(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, modelIndex(row), column);
    }
}
