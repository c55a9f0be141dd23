/*
 * Holds the matches of a pattern search as SequenceWrapper objects, sorted by accuracy with the
 * highest first, and serves them as table rows. Pattern, type and accuracy are kept with the
 * matches and saved through a PatternSearchTableModelValue. restoreState copies the stored list
 * and does not sort it again.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the matches of a pattern search, the best matches first: per match the sequence, the
 * matched region (1-based), the strand, the share of identical residues and the matched residues.
 */
public class PatternSearchTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Sequence", "Start", "End", "Strand", "Accuracy (%)", "Match" };

    private List<SequenceWrapper> accResults = new ArrayList<SequenceWrapper>();
    private String pattern;
    private String type;
    private int accuracy;

    public PatternSearchTableModel() {
    }

    @SuppressWarnings("unchecked")
    public PatternSearchTableModel(List matches, String pattern, String type, int accuracy) {
        this.pattern = pattern;
        this.type = type;
        this.accuracy = accuracy;
        if (matches != null) {
            // Copying keeps the caller's list out of the sort; a null list leaves the table empty.
            // Elements that are not SequenceWrapper cause a ClassCastException when sorted or
            // read.
            accResults = new ArrayList<SequenceWrapper>(matches);
        }
        // The arguments are swapped in the comparison to give descending accuracy.
        // Collections.sort is stable, so equal accuracies keep their input order.
        Collections.sort(accResults, new Comparator<SequenceWrapper>() {
            public int compare(SequenceWrapper a, SequenceWrapper b) {
                return Double.compare(b.getAccuracy(), a.getAccuracy());
            }
        });
    }

    /**
     * @return the matches, best first
     */
    public List getAccResults() {
        // Returns the live list, so changes made by the caller alter the rows.
        return accResults;
    }

    public String getPattern() {
        return pattern;
    }

    public int getRowCount() {
        return accResults.size();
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
        return column == 1 || column == 2 || column == 4 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        SequenceWrapper m = accResults.get(row);
        switch (column) {
        case 0:
            return m.getSequenceName();
        case 1:
            // Start is stored 0-based and shown 1-based, while end is shown as stored; e.g. a
            // start of 9 and an end of 15 display as 10 to 15.
            return Integer.valueOf(m.getStartPosition() + 1);
        case 2:
            return Integer.valueOf(m.getEndPosition());
        case 3:
            return m.isReverse() ? "-" : "+";
        case 4:
            // Accuracy is a fraction that is rounded to a whole percent; e.g. 0.874 becomes 87.
            return Integer.valueOf((int) Math.round(m.getAccuracy() * 100));
        default:
            return m.getMatchString();
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        PatternSearchTableModelValue value = new PatternSearchTableModelValue();
        value.accResults = accResults;
        value.pattern = pattern;
        value.type = type;
        value.accuracy = accuracy;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        PatternSearchTableModelValue value = (PatternSearchTableModelValue) state;
        // Copies the stored list in its saved order, which is sorted when it was saved from a
        // constructed model.
        accResults = new ArrayList<SequenceWrapper>((List<SequenceWrapper>) value.accResults);
        pattern = value.pattern;
        type = value.type;
        accuracy = value.accuracy;
    }
}
