package com.zalvevio.plugins.actions;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * An enzyme table of the restriction sites step: name and recognition sequence of each enzyme
 * in a list, with the full column name as header tool tip.
 */
class RestrictionSitesStepView1$21 extends JTable {
    private static final long serialVersionUID = 1L;
    final String[] columnNames = {"Name", "Recognition sequence"};

    RestrictionSitesStepView1$21(final RestrictionSitesStepView1.EnzymeRows rows) {
        setModel(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            @Override
            public String getColumnName(int column) {
                return columnNames[column];
            }

            public Object getValueAt(int row, int column) {
                return column == 0 ? rows.get(row).getName() : rows.get(row).getPattern().toUpperCase();
            }
        });
        setAutoCreateRowSorter(true);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new RestrictionSitesStepView1Closure21x0(this, columnModel);
    }

    void refresh() {
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }
}
