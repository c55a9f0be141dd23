package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The table model a table editor shows. Besides the cells it tells the header text, column sizes,
 * which columns are shown by default, tool tips, background colours and row heights, and hears of
 * selections and clicks.
 */
public abstract class RepaintableTableModel extends AbstractTableModel implements ClcTableModel {

    private static final long serialVersionUID = 1L;

    /** Background markers: the cell is drawn one or two shades darker than its normal background. */
    public static final Color DARKER_1 = new Color(0, 0, 0, 1);
    public static final Color DARKER_2 = new Color(0, 0, 0, 2);

    public String getHeaderText() {
        return null;
    }

    /** Preferred widths of the columns, or null for the default. */
    public int[] getColumnSizes() {
        return null;
    }

    /** Which columns are shown when the table is first opened: all, unless a model says otherwise. */
    public boolean[] getDefaultColumns() {
        // One entry per column as counted at the time of the call, all true.
        boolean[] all = new boolean[getColumnCount()];
        java.util.Arrays.fill(all, true);
        return all;
    }

    public String getToolTip(int column) {
        // By default the tool tip is the column name.
        return getColumnName(column);
    }

    public String getDescription(int row, int column) {
        // Null means the cell has no description.
        return null;
    }

    public Color getBackgroundColor(int row, int column) {
        // Null means the cell keeps its normal background.
        return null;
    }

    public RowHeightMode getRowHeightMode() {
        // By default rows have one fixed height, and no column is measured for it.
        return RowHeightMode.createFixedMax(new int[0]);
    }

    public int getTableSelectionMode() {
        // By default several separate row ranges may be selected.
        return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }

    /** The model the table shows; a model may hand on a view of itself. */
    public RepaintableTableModel getProxyModel() {
        return this;
    }

    /**
     * Does nothing by default; a subclass overrides this to react to a selection.
     */
    public void rowsSelected(int[] rows) {
    }

    public void cellClicked(int row, int column, int[] rows, MouseEvent e) {
    }

    public ActionGroup getCellActionGroup(int row, int column, int[] rows, JTable table, MouseEvent e) {
        // Null means the cell offers no actions.
        return null;
    }
}
