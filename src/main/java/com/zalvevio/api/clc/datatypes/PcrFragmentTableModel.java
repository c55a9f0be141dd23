/*
 * Presents a PcrFragmentTable's fragment list as a Swing table model, with one row per fragment
 * and five columns. Every call reads table.fragments() afresh, and nothing is cached here.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.Fragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * The fragments of an in-silico PCR as a table: start, end, length, forward and reverse primer.
 */
public class PcrFragmentTableModel extends RepaintableTableModel {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMNS = { "Start", "End", "Length", "Forward primer", "Reverse primer" };

    protected final PcrFragmentTable table;

    public PcrFragmentTableModel(PcrFragmentTable table) {
        this.table = table;
    }

    /**
     * Protected so a subclass can add columns taken from the same fragment.
     */
    protected Fragment fragment(int row) {
        return table.fragments().get(row);
    }

    public int getRowCount() {
        return table.fragments().size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Columns 0 to 2 (start, end and length) are reported as Integer, so the table treats them
        // as numbers rather than text.
        return column < 3 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        Fragment f = fragment(row);
        switch (column) {
        case 0:
            return f.start;
        case 1:
            return f.end;
        case 2:
            return f.getLength();
        case 3:
            return f.forwardPrimer;
        // Column 4, and any higher index, falls through to the reverse primer.
        default:
            return f.reversePrimer;
        }
    }
}
