/*
 * Shows one row per enzyme-and-sequence entry, with sequence name, enzyme name, pattern, cut count
 * and a comma-separated list of cut positions, and serializes through a value object. The
 * constructor and restoreState both copy the incoming list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of restriction sites: per enzyme and sequence the number of sites and their positions.
 */
public class RestrictionMapTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Sequence", "Enzyme", "Pattern", "Number of cuts", "Cut positions" };

    private List<CutterAndSites> rows = new ArrayList<CutterAndSites>();

    public RestrictionMapTableModel() {
    }

    public RestrictionMapTableModel(List<CutterAndSites> rows) {
        this.rows = new ArrayList<CutterAndSites>(rows);
    }

    public int getRowCount() {
        return rows.size();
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
        // Only the cut count is numeric; the position list is text.
        return column == 3 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        CutterAndSites c = rows.get(row);
        switch (column) {
        case 0:
            return c.sequenceName;
        case 1:
            return c.cutter.getName();
        case 2:
            return c.cutter.getPattern();
        case 3:
            // A null position list counts as zero cuts, matching the empty text the last column
            // gives for it.
            return Integer.valueOf(c.positions == null ? 0 : c.positions.size());
        // Any column index above 3 builds the position list.
        default:
            StringBuilder b = new StringBuilder();
            if (c.positions != null) {
                for (RestrictionHit hit : c.positions) {
                    // The separator goes before every hit but the first, and positions are shifted
                    // to 1-based, e.g. hits at 4 and 9 give "5, 10".
                    if (b.length() > 0) {
                        b.append(", ");
                    }
                    b.append(hit.getPos() + 1);
                }
            }
            return b.toString();
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        RestrictionTableModelValue value = new RestrictionTableModelValue();
        // Stores the live row list, not a copy.
        value.rows = rows;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        rows = new ArrayList<CutterAndSites>((List<CutterAndSites>) ((RestrictionTableModelValue) state).rows);
    }
}
