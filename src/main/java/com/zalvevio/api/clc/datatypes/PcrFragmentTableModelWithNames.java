/*
 * Shifts the parent's five columns one place right and puts the fragment's sequence name in column
 * 0. Every column method maps its column n to the parent's n - 1, so the two classes stay in step.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;

/**
 * The fragment table with a first column naming the sequence each fragment comes from.
 */
public class PcrFragmentTableModelWithNames extends PcrFragmentTableModel {

    private static final long serialVersionUID = 1L;

    public PcrFragmentTableModelWithNames(PcrFragmentTable table) {
        super(table);
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + 1;
    }

    @Override
    public String getColumnName(int column) {
        // For example, column 3 here is the parent's column 2, Length.
        return column == 0 ? "Sequence" : super.getColumnName(column - 1);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : super.getColumnClass(column - 1);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return column == 0 ? fragment(row).sequenceName : super.getValueAt(row, column - 1);
    }
}
