/*
 * Shows a list of restriction fragments as a six-column Swing table in which every row carries the
 * same sequence name, and converts to and from a value object for serialization. Rows follow the
 * list order one to one. The constructor and restoreState copy the incoming list, so later changes
 * to the caller's list don't reach the table.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the fragments of a digested sequence.
 */
public class RestrictionFragmentTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Sequence", "Start", "End", "Length", "Left end", "Right end" };

    private String sequenceName = "";
    private List<RestrictionFragment> fragments = new ArrayList<RestrictionFragment>();

    public RestrictionFragmentTableModel() {
    }

    public RestrictionFragmentTableModel(String sequenceName, List<RestrictionFragment> fragments) {
        this.sequenceName = sequenceName;
        this.fragments = new ArrayList<RestrictionFragment>(fragments);
    }

    public int getRowCount() {
        return fragments.size();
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
        // Start, End and Length report Integer so Swing can render and sort them as numbers; the
        // other columns are text.
        return column >= 1 && column <= 3 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        RestrictionFragment f = fragments.get(row);
        switch (column) {
        case 0:
            return sequenceName;
        case 1:
            // Start is made 1-based while End is returned as stored, e.g. a region from 0 to 10
            // shows Start 1 and End 10.
            return Integer.valueOf(f.getRegionStart() + 1);
        case 2:
            return Integer.valueOf(f.getRegionEnd());
        case 3:
            return Integer.valueOf(f.getRegionLength());
        case 4:
            return f.getLeftEndEnzyme();
        // Every column index other than 0 to 4 lands here and returns the right-end enzyme.
        default:
            return f.getRightEndEnzyme();
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        RestrictionFragmentTableModelValue value = new RestrictionFragmentTableModelValue();
        value.sequenceName = sequenceName;
        // Passes the live list, not a copy.
        value.fragments = fragments;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        RestrictionFragmentTableModelValue value = (RestrictionFragmentTableModelValue) state;
        sequenceName = value.sequenceName;
        fragments = new ArrayList<RestrictionFragment>((List<RestrictionFragment>) value.fragments);
    }
}
