/*
 * Builds one text row per cleavage site from the protein's residues when the object is
 * constructed, and keeps those rows with four layout values. Rows are stored as strings;
 * getValueAt turns the position and length columns back into Integer. Rows and layout values are
 * saved and restored as they are, without being computed again.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageTableModelValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the cleavage sites of proteases in a protein: per site the protease, the recognition
 * site, the position after which it cuts (1-based) and the fragment between the previous cut and
 * this one.
 */
public class ProtCleavageTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Protease", "Recognition site", "Cleavage position", "Fragment length", "Fragment" };

    /**
     * One five-string row per site, in the order the sites were given.
     */
    private String[][] rows = new String[0][];
    private int horizontalGap;
    private int verticalGap;
    /**
     * These layout values are only held and handed out; they do not affect the rows.
     */
    private double rowHeight;
    private double columnWidth;

    public ProtCleavageTableModel() {
    }

    public ProtCleavageTableModel(List cleavageSites, Sequence sequence, int horizontalGap, int verticalGap, double rowHeight, double columnWidth) throws PersistenceException {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.rowHeight = rowHeight;
        this.columnWidth = columnWidth;
        String residues = sequence.getString();
        rows = new String[cleavageSites.size()][];
        int previousCut = 0;
        for (int i = 0; i < rows.length; i++) {
            ProtCleavage site = (ProtCleavage) cleavageSites.get(i);
            // The cut point is the site position plus the protease's cut offset, clamped to the
            // sequence; e.g. position 10 and offset 3 in 100 residues give 13, and offset -15
            // gives 0.
            int cut = Math.min(residues.length(), Math.max(0, site.position + site.protease.getCut()));
            // The fragment runs from the previous cut to this one. If a site lies before the
            // previous cut, from is lowered to cut, so the fragment is empty instead of negative.
            int from = Math.min(previousCut, cut);
            // The end of the recognition site is clipped to the sequence, but a site position
            // outside 0 to the sequence length throws StringIndexOutOfBoundsException.
            rows[i] = new String[] { site.protease.getName(), residues.substring(site.position, Math.min(residues.length(), site.position + site.matchLength)),
                    String.valueOf(cut), String.valueOf(cut - from), residues.substring(from, cut) };
            // The next fragment starts at this cut.
            previousCut = cut;
        }
    }

    public int getRowCount() {
        return rows.length;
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
        return column == 2 || column == 3 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        String value = rows[row][column];
        // Columns 2 and 3 hold decimal strings written by the constructor, so parsing succeeds for
        // constructed rows.
        return column == 2 || column == 3 ? (Object) Integer.valueOf(value) : value;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public double getRowHeight() {
        return rowHeight;
    }

    public double getColumnWidth() {
        return columnWidth;
    }

    public Object writeReplace() throws ObjectStreamException {
        ProtCleavageTableModelValue value = new ProtCleavageTableModelValue();
        value.rows = rows;
        value.horizontalGap = horizontalGap;
        value.verticalGap = verticalGap;
        value.rowHeight = rowHeight;
        value.columnWidth = columnWidth;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        ProtCleavageTableModelValue value = (ProtCleavageTableModelValue) state;
        rows = value.rows;
        horizontalGap = value.horizontalGap;
        verticalGap = value.verticalGap;
        rowHeight = value.rowHeight;
        columnWidth = value.columnWidth;
    }
}
