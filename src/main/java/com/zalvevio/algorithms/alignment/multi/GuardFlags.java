package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Progressive multiple aligner: the inputs are added one at a time to a growing alignment by an
 * affine gap profile-to-profile alignment. Column pairs score the average substitution score over
 * the residue pairs they hold.
 */
public class GuardFlags implements MultiAlignerInterface {

    private static final double NEG = -1e300;

    private final int[][] scores;
    private final int startPenalty;
    private final int endPenalty;
    private final int openPenalty;
    private final boolean dynamicOrder;
    private Activity progressMeasurer;

    public GuardFlags(int[][] scores, int startPenalty, int endPenalty, int openPenalty, boolean dynamicOrder) {
        this.scores = scores;
        this.startPenalty = startPenalty;
        this.endPenalty = endPenalty;
        this.openPenalty = openPenalty;
        this.dynamicOrder = dynamicOrder;
    }

    public ProgressMeasurer getProgressMeasurer() {
        if (progressMeasurer == null || progressMeasurer instanceof ProgressMeasurer) {
            return (ProgressMeasurer) progressMeasurer;
        }
        return new ProgressMeasurer(progressMeasurer);
    }

    public void setProgressMeasurer(Activity activity) {
        progressMeasurer = activity;
    }

    public Alignment align(List sequencesAndAlignments, boolean keepGaps) {
        List<Alignment> rest = new ArrayList<Alignment>();
        for (Object o : sequencesAndAlignments) {
            if (o instanceof Alignment) {
                rest.add((Alignment) o);
            } else {
                rest.add(FactoryManager.getInstance().getAlignmentFactory().createAlignment((Sequence) o));
            }
        }
        if (rest.isEmpty()) {
            return null;
        }
        int total = rest.size();
        Alignment result = rest.remove(0);
        while (!rest.isEmpty()) {
            if (progressMeasurer != null) {
                if (progressMeasurer.shouldStop()) {
                    return null;
                }
                progressMeasurer.setProgress((total - rest.size()) / (double) total);
            }
            int next = 0;
            if (dynamicOrder) {
                double best = NEG;
                for (int i = 0; i < rest.size(); i++) {
                    double s = new Dp(result, rest.get(i)).score;
                    if (s > best) {
                        best = s;
                        next = i;
                    }
                }
            }
            result = new Dp(result, rest.remove(next)).merge();
        }
        if (progressMeasurer != null) {
            progressMeasurer.setProgress(1.0);
        }
        return result;
    }

    /**
     * Average substitution score of two alignment columns; gaps take part as the last row and
     * column of the score matrix.
     */
    private double columnScore(Alignment a, int col1, Alignment b, int col2) {
        int[] p1 = a.getSequencePositions(col1);
        int[] p2 = b.getSequencePositions(col2);
        int gap = scores.length - 1;
        double sum = 0;
        for (int i = 0; i < p1.length; i++) {
            int x = p1[i] < 0 ? gap : clip(a.getSequence(i).getResidueIndexAt(p1[i]));
            for (int j = 0; j < p2.length; j++) {
                int y = p2[j] < 0 ? gap : clip(b.getSequence(j).getResidueIndexAt(p2[j]));
                sum += scores[x][y];
            }
        }
        return sum / (p1.length * (double) p2.length);
    }

    private int clip(int residue) {
        return residue < 0 || residue >= scores.length ? scores.length - 1 : residue;
    }

    /**
     * Gotoh alignment of two profiles: M ends in a column pair, X in a column of the first against
     * gaps, Y in gaps against a column of the second. For each cell and state the state it was
     * reached from is kept for the traceback.
     */
    private class Dp {
        final Alignment a;
        final Alignment b;
        final int n;
        final int m;
        final double[][][] v;
        final byte[][][] from;
        final double score;
        final int endState;

        Dp(Alignment a, Alignment b) {
            this.a = a;
            this.b = b;
            n = a.getLength();
            m = b.getLength();
            v = new double[3][n + 1][m + 1];
            from = new byte[3][n + 1][m + 1];
            for (int i = 0; i <= n; i++) {
                for (int j = 0; j <= m; j++) {
                    v[0][i][j] = v[1][i][j] = v[2][i][j] = NEG;
                    if (i == 0 && j == 0) {
                        v[0][0][0] = 0;
                        continue;
                    }
                    if (i > 0 && j > 0) {
                        int k = best(i - 1, j - 1);
                        v[0][i][j] = v[k][i - 1][j - 1] + columnScore(a, i - 1, b, j - 1);
                        from[0][i][j] = (byte) k;
                    }
                    if (i > 0) {
                        boolean end = j == 0 || j == m;
                        set(1, i, j, i - 1, j, end);
                    }
                    if (j > 0) {
                        boolean end = i == 0 || i == n;
                        set(2, i, j, i, j - 1, end);
                    }
                }
            }
            endState = best(n, m);
            score = v[endState][n][m];
        }

        private int best(int i, int j) {
            int k = v[1][i][j] > v[0][i][j] ? 1 : 0;
            return v[2][i][j] > v[k][i][j] ? 2 : k;
        }

        /** The gap state g at (i, j), entered from (pi, pj) by opening or extending the gap. */
        private void set(int g, int i, int j, int pi, int pj, boolean end) {
            double open = end ? -endPenalty : -startPenalty - openPenalty;
            double extend = end ? -endPenalty : -openPenalty;
            int other = g == 1 ? 2 : 1;
            double viaMatch = v[0][pi][pj] + open;
            double viaOther = v[other][pi][pj] + open;
            double viaSame = v[g][pi][pj] + extend;
            v[g][i][j] = viaMatch;
            from[g][i][j] = 0;
            if (viaOther > v[g][i][j]) {
                v[g][i][j] = viaOther;
                from[g][i][j] = (byte) other;
            }
            if (viaSame > v[g][i][j]) {
                v[g][i][j] = viaSame;
                from[g][i][j] = (byte) g;
            }
        }

        Alignment merge() {
            List<boolean[]> columns = new ArrayList<boolean[]>();
            int i = n;
            int j = m;
            int state = endState;
            while (i > 0 || j > 0) {
                int previous = from[state][i][j];
                if (state == 0) {
                    columns.add(0, new boolean[] { true, true });
                    i--;
                    j--;
                } else if (state == 1) {
                    columns.add(0, new boolean[] { true, false });
                    i--;
                } else {
                    columns.add(0, new boolean[] { false, true });
                    j--;
                }
                state = previous;
            }
            boolean[][] gaps = new boolean[2][columns.size()];
            for (int k = 0; k < columns.size(); k++) {
                gaps[0][k] = columns.get(k)[0];
                gaps[1][k] = columns.get(k)[1];
            }
            return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[] { a, b }, new int[] { 0, 0 }, gaps);
        }
    }
}
