package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;

import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model that match a search; without a search all rows are shown. The
 * default search keeps rows holding the text in one of the searched columns; subclasses may map
 * rows by their own strategy.
 */
public class SearchTableModel extends AbstractTableModel implements SearchTableTextField.SearchStrategy {

    private static final long serialVersionUID = 1L;

    /** Decides which rows of the model are shown, in order. */
    public interface MappingStrategy {
        void createMapping(Activity progress, Buffer mapping);
    }

    /** The rows a mapping strategy keeps. */
    public static final class Buffer {
        /**
         * Starts with room for 16 rows and doubles when full, so the 17th add grows the array to
         * 32.
         */
        private int[] rows = new int[16];
        private int size = 0;

        public void add(int row) {
            if (size == rows.length) {
                int[] bigger = new int[rows.length * 2];
                System.arraycopy(rows, 0, bigger, 0, size);
                rows = bigger;
            }
            rows[size++] = row;
        }

        /**
         * Returns exactly the added rows, so its length is the number of rows shown.
         */
        int[] toArray() {
            int[] result = new int[size];
            System.arraycopy(rows, 0, result, 0, size);
            return result;
        }
    }

    protected final TableModel orgTableModel;
    protected String currentSearchString;
    protected boolean searchInProgress;
    protected boolean abort;
    private MappingStrategy lastStrategy;
    /**
     * Null means no mapping: view row n is model row n.
     */
    private int[] rows;
    private boolean[] searchedColumns;

    public SearchTableModel(TableModel model) {
        this.orgTableModel = model;
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // A change with the header row means the columns may have changed, so listeners
                // need a structure change rather than a data change.
                boolean structure = e.getFirstRow() == TableModelEvent.HEADER_ROW;
                // The mapping is rebuilt with the last strategy before listeners hear of the
                // change, so they never read rows through an outdated mapping.
                applyMapping(lastStrategy);
                if (structure) {
                    fireTableStructureChanged();
                } else {
                    fireTableDataChanged();
                }
            }
        });
        // Without a strategy, every row of the model is shown.
        applyMapping(null);
    }

    public TableModel getTableModel() {
        return orgTableModel;
    }

    /** The row of the underlying model shown at the row. */
    public int modelIndex(int row) {
        return rows == null ? row : rows[row];
    }

    /** Only these columns are searched by the default search; null searches all. */
    public void setSearchedColumns(boolean[] columns) {
        // A copy is kept, so the caller's later changes to its array do not alter the search.
        searchedColumns = columns == null ? null : columns.clone();
    }

    /** Shows the rows holding the text (case ignored) in a searched column; an empty text shows all. */
    public void search(String text) {
        // A null or blank text also clears the search string, so searchAgain does nothing
        // afterwards.
        if (text == null || text.trim().length() == 0) {
            currentSearchString = null;
            reset();
            return;
        }
        // The text is trimmed and lowercased once here; matches lowercases each cell with the same
        // locale, so both sides follow the same case rules.
        currentSearchString = text.trim().toLowerCase(Locale.ENGLISH);
        search(new MappingStrategy() {
            public void createMapping(Activity progress, Buffer mapping) {
                // The abort flag is checked before each row; an abort keeps the rows found so far.
                // The row count is read again on every pass.
                for (int r = 0; r < orgTableModel.getRowCount() && !abort; r++) {
                    if (matches(r)) {
                        mapping.add(r);
                    }
                }
            }
        });
    }

    private boolean matches(int row) {
        for (int c = 0; c < orgTableModel.getColumnCount(); c++) {
            // Columns past the end of the array are searched. For example, {true, false} with four
            // columns searches columns 0, 2 and 3.
            if (searchedColumns != null && c < searchedColumns.length && !searchedColumns[c]) {
                continue;
            }
            Object value = orgTableModel.getValueAt(row, c);
            // A null cell never matches.
            if (value != null && value.toString().toLowerCase(Locale.ENGLISH).contains(currentSearchString)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the rows the strategy keeps. */
    public void search(MappingStrategy strategy) {
        // Kept so that a change in the underlying model runs the same strategy again.
        lastStrategy = strategy;
        applyMapping(strategy);
        fireTableDataChanged();
    }

    /** Runs the last search again, e.g. after its options changed. */
    public void searchAgain() {
        if (currentSearchString != null) {
            search(currentSearchString);
        }
    }

    /** Shows all rows. */
    public void reset() {
        lastStrategy = null;
        applyMapping(null);
        fireTableDataChanged();
    }

    private void applyMapping(MappingStrategy strategy) {
        if (strategy == null) {
            rows = null;
            return;
        }
        searchInProgress = true;
        // Cleared at the start of each run, so an abort set before a run has no effect on it.
        abort = false;
        try {
            Buffer buffer = new Buffer();
            strategy.createMapping(NullActivity.INSTANCE, buffer);
            rows = buffer.toArray();
        } finally {
            // Cleared even if the strategy throws; rows then keeps the mapping it had before.
            searchInProgress = false;
        }
    }

    public int getRowCount() {
        return rows == null ? orgTableModel.getRowCount() : rows.length;
    }

    public int getColumnCount() {
        return orgTableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return orgTableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return orgTableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return orgTableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return orgTableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        orgTableModel.setValueAt(value, modelIndex(row), column);
    }
}
