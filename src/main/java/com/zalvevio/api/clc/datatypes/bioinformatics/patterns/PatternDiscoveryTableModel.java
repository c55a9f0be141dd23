/*
 * Sums up the search results of each pattern as four numbers and serves them as a Swing table,
 * hiding rows whose noise exceeds the current limit. The constructor fills patterns, then filter
 * rebuilds shown, the row-to-pattern index list that every table method reads through. setNoise
 * and restoreState run filter again, so that list matches the data and the limit. Only patterns,
 * noise and iterations are saved; shown is rebuilt after loading.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryTableModelValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of discovered patterns: per pattern the number of occurrences found in all sequences, the
 * number of sequences holding it, its best score and its noise value. Patterns whose noise is
 * above the noise limit are left out.
 */
public class PatternDiscoveryTableModel extends AbstractTableModel implements Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Pattern", "Occurrences", "Sequences", "Best score", "Noise" };

    /** per pattern: occurrences, sequences, best score, noise */
    private double[][] patterns = new double[0][];
    /**
     * Noise limit; zero or below shows every pattern.
     */
    private double noise;
    private int iterations;
    /**
     * Maps each visible row to its index in patterns, in ascending order.
     */
    private int[] shown = new int[0];

    public PatternDiscoveryTableModel() {
    }

    public PatternDiscoveryTableModel(List<List<List<Feature>>> features, List<Sequence> sequences, double noise,
            List<List<List<Double>>> allPatterns, List<Double> noiseList, int maxIterations) {
        this.noise = noise;
        this.iterations = maxIterations;
        patterns = new double[features.size()][4];
        for (int p = 0; p < features.size(); p++) {
            int occurrences = 0;
            int inSequences = 0;
            // features.get(p) holds one list per sequence; e.g. lists of sizes 2, 0 and 1 give 3
            // occurrences in 2 sequences.
            for (List<Feature> inSequence : features.get(p)) {
                occurrences += inSequence.size();
                if (!inSequence.isEmpty()) {
                    inSequences++;
                }
            }
            // NaN marks that no score has been seen, so the first score becomes the best even if
            // it is negative. With no scores the column shows NaN.
            double best = Double.NaN;
            if (allPatterns != null && p < allPatterns.size()) {
                for (List<Double> scores : allPatterns.get(p)) {
                    for (Double s : scores) {
                        best = Double.isNaN(best) ? s.doubleValue() : Math.max(best, s.doubleValue());
                    }
                }
            }
            patterns[p][0] = occurrences;
            patterns[p][1] = inSequences;
            patterns[p][2] = best;
            // A missing noise entry counts as 0, which passes any limit.
            patterns[p][3] = noiseList != null && p < noiseList.size() ? noiseList.get(p).doubleValue() : 0;
        }
        filter();
    }

    private void filter() {
        int n = 0;
        int[] keep = new int[patterns.length];
        for (int p = 0; p < patterns.length; p++) {
            // A pattern whose noise equals the limit is kept.
            if (noise <= 0 || patterns[p][3] <= noise) {
                keep[n++] = p;
            }
        }
        shown = java.util.Arrays.copyOf(keep, n);
        // Tells listening tables to reload, since rows may have appeared or vanished.
        fireTableDataChanged();
    }

    /**
     * The int limit is widened to double, so a fractional limit can only come from the constructor
     * or restored state.
     */
    public void setNoise(int noise) {
        this.noise = noise;
        filter();
    }

    public int getIterations() {
        return iterations;
    }

    public int getRowCount() {
        return shown.length;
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
        // Column 0 holds the 1-based pattern number, so it is Integer like the two count columns.
        return column == 1 || column == 2 ? Integer.class : column == 0 ? Integer.class : Double.class;
    }

    public Object getValueAt(int row, int column) {
        // row counts visible rows, and shown translates it, so pattern numbers stay those of the
        // full list after filtering; e.g. shown {0, 2} makes row 1 show pattern 3.
        double[] p = patterns[shown[row]];
        switch (column) {
        case 0:
            return Integer.valueOf(shown[row] + 1);
        case 1:
            return Integer.valueOf((int) p[0]);
        case 2:
            return Integer.valueOf((int) p[1]);
        case 3:
            return Double.valueOf(p[2]);
        default:
            return Double.valueOf(p[3]);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        PatternDiscoveryTableModelValue value = new PatternDiscoveryTableModelValue();
        value.patterns = patterns;
        value.noise = noise;
        value.iterations = iterations;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        PatternDiscoveryTableModelValue value = (PatternDiscoveryTableModelValue) state;
        patterns = value.patterns;
        noise = value.noise;
        iterations = value.iterations;
        // shown is not saved, so it is rebuilt from the restored data and limit.
        filter();
    }
}
