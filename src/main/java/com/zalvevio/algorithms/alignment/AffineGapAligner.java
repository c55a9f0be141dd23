/*
 * Aligns two sequences under an affine gap model, keeping three state scores per cell. forwardPass
 * fills rows from a block's top down to a split row, and backwardPass fills them from its bottom
 * up to it; each rolls through two one-row buffers. findOptimum adds the two results at the split
 * row to find where the best path crosses it. computePath fills a whole block in memory and traces
 * its path. addTrace must run before any pass because it sizes the buffers, and both sequences
 * must be set before computeBounds, whose band then limits every row.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.datatypes.bioinformatics.alignment.Fixpoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Aligner between sequences using an affine gap model.
 */
public class AffineGapAligner implements AlignmentAlgorithm2, AlignmentParameters {

    /**
     * Added to a score for the first cell of a gap; extendScore is added for each further cell of
     * the same gap.
     */
    protected int openScore;
    protected int extendScore;
    protected ProfileSource scorer;

    /**
     * Positions in the first and second sequence of each point on the last path traced by
     * computePath; pathI[k] pairs with pathJ[k].
     */
    protected int[] pathI;
    protected int[] pathJ;

    public AffineGapAligner(ProfileSource scorer, int openScore, int extendScore) {
        this.scorer = scorer;
        this.openScore = openScore;
        this.extendScore = extendScore;
    }

    public ProfileSource getInput() {
        return scorer;
    }

    /**
     * Sets the first sequence and sizes the three row buffers to its length plus one, one cell per
     * prefix including the empty one, with three state scores per cell.
     */
    public void addTrace(Object trace) {
        scorer.setFirst(trace);
        int tracelength = scorer.getFirstLength();
        scoreMatrixA = new int[tracelength + 1][3];
        scoreMatrixB = new int[tracelength + 1][3];
        scoreMatrixC = new int[tracelength + 1][3];
    }

    /**
     * Sets the second sequence; its length fixes the size of the band arrays, so this call comes
     * before computeBounds.
     */
    public void addLog(Object log) {
        scorer.setSecond(log);
    }

    /**
     * bestScore is set by findOptimum and computePath; bestColumn is set only by findOptimum and
     * holds the state index 0 to 2 of the best cell, not a position.
     */
    protected int bestScore;
    protected int bestColumn;
    /**
     * Band per second-sequence position from 0 to its length: the lowest and highest
     * first-sequence position that row may use; null leaves every row unbounded.
     */
    protected int[] lowerBounds = null;
    protected int[] upperBounds = null;
    /**
     * A and B take turns as the previous and current row in both passes; C keeps the forward
     * result aside while the backward pass reuses A and B.
     */
    protected int[][] scoreMatrixA;
    protected int[][] scoreMatrixB;
    protected int[][] scoreMatrixC;

    /**
     * Builds the band by walking consecutive fixpoints, starting from one at the origin and
     * closing with one at the end of both sequences, so every row gets bounds; a null list removes
     * the band.
     */
    public void computeBounds(List<Fixpoint> fixpoints) {
        boolean flag = AlignmentMatrixBase.flag;
        if (!flag) {
            if (fixpoints != null) {
                int secondLength = scorer.getSecondLength();
                lowerBounds = new int[secondLength + 1];
                upperBounds = new int[secondLength + 1];
                Fixpoint lastFixpoint = new Fixpoint(0, 0, 0, 0);
                for (Fixpoint fixpoint : fixpoints) {
                    fillBounds(lastFixpoint, fixpoint);
                    lastFixpoint = fixpoint;
                    if (flag)
                        return;
                }
                Fixpoint finalFixpoint = new Fixpoint(scorer.getFirstLength(),
                                                      scorer.getFirstLength(),
                                                      scorer.getSecondLength(),
                                                      scorer.getSecondLength());
                fillBounds(lastFixpoint, finalFixpoint);
            } else {
                lowerBounds = null;
                upperBounds = null;
            }
        }
    }

    /**
     * Sets the upper bound to f2.end1 for each row k from f1.start2 through f2.end2, and the lower
     * bound to f1.start1 only past f1.end2, so rows inside f1 keep the lower bound an earlier call
     * gave them. Example: f1 with start1 2, start2 3, end2 5 and f2 with end1 10, end2 8 put upper
     * bound 10 on rows 3 to 8 and lower bound 2 on rows 6 to 8.
     */
    private void fillBounds(Fixpoint f1, Fixpoint f2) {
        boolean flag = AlignmentMatrixBase.flag;
        int k = f1.start2;
        do {
            if (k > f2.end2)
                break;
            if (k > f1.end2)
                lowerBounds[k] = f1.start1;
            upperBounds[k] = f2.end1;
            k++;
        }
        while (!flag);
    }

    /**
     * a to c are first-sequence positions and b to d second-sequence positions; dir is the start
     * state, or -1 for any, and matrixNumber is the end state.
     */
    public void computePath(int a, int b, int dir, int c, int d, int matrixNumber) {
        boolean flag = AlignmentMatrixBase.flag;
        int[][][] matrices = new int[d - b + 1][c - a + 1][3];
        // Scores are filled from the last row of the block back to row b, so each row can read the
        // one below it already computed; matrices is indexed by row minus b, then column minus a.
        // As in backwardPass, the block ends in the state of its split: state 0 takes any last
        // move, state 1 or 2 only that gap.
        initRow(matrixNumber == 0 ? -1 : matrixNumber, matrices[d - b][c - a]);
        initBackwardRow(a, c, d, matrices[d - b], a);
        int row = d - 1;
        do {
            if (row < b) {
                // Reached once row b is done; the reset lets the start-state search below accept
                // any score.
                bestScore = Integer.MIN_VALUE;
                break;
            }
            computeBackwardRow(a, c, row, matrices[row + 1 - b], matrices[row - b], a);
            row--;
        } while (!flag);
        // start state: the given one, or the best of the three when none is given
        int matrix = dir;
        if (dir != -1) {
            bestScore = matrices[0][0][dir];
        } else {
            int k = 0;
            do {
                if (k >= 3)
                    break;
                int sc = matrices[0][0][k];
                if (sc > bestScore) {
                    bestScore = sc;
                    matrix = k;
                }
                k++;
            }
            while (!flag);
        }
        // trace the optimal path through the block, preferring diagonal moves, then horizontal gaps
        row = 0;
        int col = 0;
        List<Integer> coordinatesI = new ArrayList<Integer>();
        List<Integer> coordinatesJ = new ArrayList<Integer>();
        do {
            // Records each visited cell in absolute positions, both block corners included.
            coordinatesI.add(row + a);
            coordinatesJ.add(col + b);
            if (row == c - a && col == d - b)
                break;
            if (row < c - a && col < d - b) {
                // Takes a diagonal step when the current score equals the diagonal neighbour's
                // state 0 plus this pair's match score and both cells lie in the band; for
                // example, a current score of 7 from a neighbour of 5 and a match of 2 proves the
                // move.
                int move = matrices[col][row][matrix];
                int align = matrices[col + 1][row + 1][0] + scorer.score(row + a, col + b);
                if (move == align && (lowerBounds == null || lowerBounds[col + 1 + b] <= row + a &&
                        row + 1 + a <= upperBounds[col + b])) {
                    row++;
                    col++;
                    matrix = 0;
                    continue;
                }
            }
            // A step along the row must also respect the upper bound of the current row; states 0
            // and 2 reach state 1 through openScore, state 1 stays in it through extendScore.
            if (row < c - a && (lowerBounds == null || row + 1 + a <= upperBounds[col + b])) {
                if (matrix == 0 && matrices[col][row][matrix] == matrices[col][row + 1][1] + openScore ||
                        matrix == 2 && matrices[col][row][matrix] == matrices[col][row + 1][1] + openScore ||
                        matrix == 1 && matrices[col][row][matrix] == matrices[col][row + 1][1] + extendScore) {
                    row++;
                    matrix = 1;
                    continue;
                }
            }
            // When neither a diagonal step nor a row gap matches, the remaining move is a gap
            // across rows, into state 2.
            col++;
            matrix = 2;
        } while (!flag);
        pathI = new int[coordinatesI.size()];
        int kk = 0;
        Iterator<Integer> iterator = coordinatesI.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Integer i = iterator.next();
            pathI[kk] = i;
            kk++;
            if (flag)
                break;
        }
        while (!flag);
        pathJ = new int[coordinatesJ.size()];
        kk = 0;
        iterator = coordinatesJ.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Integer i = iterator.next();
            pathJ[kk] = i;
            kk++;
            if (flag)
                break;
        }
        while (!flag);
        if (AbstractDrawingNode.enabled) {
            flag = !flag;
            AlignmentMatrixBase.flag = flag;
        }
    }

    public int[] getPathI() {
        return pathI;
    }

    public int[] getPathJ() {
        return pathJ;
    }

    /**
     * Uses the same coordinates as computePath; splitpos is the row where the forward pass from b
     * meets the backward pass from d. Returns the first-sequence position of the best sum there,
     * or -1 when the band leaves no column.
     */
    public int findOptimum(int a, int b, int dir, int c, int d, int matrix, int splitpos) {
        boolean flag = AlignmentMatrixBase.flag;
        int[][] forward = forwardPass(a, b, dir, c, splitpos);
        // keep the forward result aside and hand its former buffer back to the row pair
        if (!flag) {
            if (forward != scoreMatrixA)
                scoreMatrixB = scoreMatrixC;
            else
                scoreMatrixA = scoreMatrixC;
        } else {
            scoreMatrixB = scoreMatrixC;
        }
        scoreMatrixC = forward;
        // backwardPass writes only to A and B, so the forward row now held in C survives it.
        int[][] backward = backwardPass(a, splitpos, c, d, matrix);
        bestScore = Integer.MIN_VALUE;
        int bestRow = -1;

        // Searches only columns inside the band at the split row; for example, a block from 0 to
        // 20 with bounds 5 and 12 there searches 5 to 12.
        if (lowerBounds != null) {
            a = a < lowerBounds[splitpos] ? lowerBounds[splitpos] : a;
            c = c > upperBounds[splitpos] ? upperBounds[splitpos] : c;
        }
        int j = a;
        do {
            if (j > c)
                break;
            int k = 0;
            do {
                if (k >= forward[j].length)
                    break;
                // Adds, for each state, the forward score into this cell and the backward score
                // out of it; on ties the first one found is kept, which is the lowest position and
                // then the lowest state.
                int score = forward[j][k] + backward[j][k];
                if (score > bestScore) {
                    bestScore = score;
                    bestRow = j;
                    bestColumn = k;
                }
                k++;
            }
            while (!flag);
            j++;
        }
        while (!flag);
        return bestRow;
    }

    public int getBestJ() {
        return bestColumn;
    }

    public int getBestScore() {
        return bestScore;
    }

    /**
     * Fills rows b through d over columns a to c, starting in state dir at column a of row b, and
     * returns whichever buffer holds row d.
     */
    protected int[][] forwardPass(int a, int b, int dir, int c, int d) {
        boolean flag = AlignmentMatrixBase.flag;
        initRow(dir, scoreMatrixA[a]);

        initForwardRow(a, c, b, scoreMatrixA);
        int row = b + 1;
        AffineGapAligner ll = this;
        // Rows alternate between the buffers, each computed from the other. For example, with b 0
        // and d 3, row 1 goes from A to B, row 2 from B to A and row 3 from A to B, so B is
        // returned.
        do {
            if (row > d)
                break;

            ll.computeForwardRow(a, c, row, scoreMatrixA, scoreMatrixB);
            row++;
            if (flag)
                break;
            if (row > d)
                return scoreMatrixB;
            ll.computeForwardRow(a, c, row, scoreMatrixB, scoreMatrixA);
            row++;
        }
        while (!flag);
        ll = this;
        return ll.scoreMatrixA;
    }

    /**
     * dir -1 lets the cell start in any state with score 0; otherwise only state dir starts at 0,
     * and the other states get a large negative value so paths through them lose.
     */
    protected void initRow(int dir, int[] row) {
        boolean flag = AlignmentMatrixBase.flag;
        int k;
        if (!flag) {
            if (dir == -1) {
                row[0] = 0;
                row[1] = 0;
                row[2] = 0;
                return;
            }
            k = 0;
            do {
                if (k >= 3)
                    break;
                row[k] = 0xe0000000;
                k++;
            }
            while (!flag);
        }
        row[dir] = 0;
    }

    protected void initForwardRow(int a, int c, int j, int[][] s) {
        boolean flag = AlignmentMatrixBase.flag;
        // The first gap cell takes the better of opening a gap from state 0 or extending one
        // already in state 1; later cells only extend. A block one column wide has no such cell.
        if (a >= c)
            return;
        // Example with openScore -10 and extendScore -1 after initRow for state 0: cells a+1 to
        // a+3 get -10, -11 and -12 in states 0 and 1. After initRow with -1, state 1 starts at 0,
        // so the first cell gets -1.
        int sc = s[a][0] + openScore;
        int val = s[a][1] + extendScore;
        int k = val;
        int i = sc;
        if (!flag) {
            if (k > i)
                sc = val;
            s[a + 1][1] = sc;
            s[a + 1][0] = sc;
            // State 2 is unreachable in the start row.
            s[a + 1][2] = 0xe0000000;
            k = a;
            i = 2;
        }
        // Resumes at a+2, the first cell after the one set above.
        k += i;
        do {
            if (k > c)
                break;
            int[] S_i = s[k];
            int[] S_iMinus1 = s[k - 1];
            S_i[1] = S_iMinus1[1] + extendScore;
            S_i[0] = S_i[1];
            S_i[2] = 0xe0000000;
            k++;
        }
        while (!flag);
    }

    /**
     * Fills row jj from column c-1 down to a, using column c already set by initRow. offset is
     * subtracted from every column, so the same code fills a block table indexed from a or a
     * buffer indexed by absolute position.
     */
    protected void initBackwardRow(int a, int c, int jj, int[][] S_jj, int offset) {
        boolean flag = AlignmentMatrixBase.flag;
        int k = c - 1;
        do {
            if (k < a)
                break;
            // Filled from right to left, each cell building on its right neighbour: states 0 and 2
            // pay an opening score, state 1 an extension.
            S_jj[k - offset][0] = S_jj[k + 1 - offset][1] + openScore;
            S_jj[k - offset][1] = S_jj[k + 1 - offset][1] + extendScore;
            S_jj[k - offset][2] = S_jj[k - offset][0];
            k--;
        }
        while (!flag);
    }

    /**
     * Each cell holds three scores: 0 = best of all states, 1 = gap along the row, 2 = gap across rows.
     */
    protected void computeForwardRow(int a, int c, int j, int[][] s_j_m1, int[][] s_j) {
        boolean flag = AlignmentMatrixBase.flag;
        // Limits this row to its band; cells outside the band are not written.
        int minBound = a;
        int maxBound = c;
        if (lowerBounds != null && minBound < lowerBounds[j])
            minBound = lowerBounds[j];
        if (upperBounds != null && upperBounds[j] < maxBound)
            maxBound = upperBounds[j];
        // The first band cell can only be entered from the row above, so it takes the better of
        // opening or extending a gap across rows, and the row-gap state is unreachable there.
        int[] S_i = s_j[minBound];
        int sc = s_j_m1[minBound][0] + openScore;
        int val = s_j_m1[minBound][2] + extendScore;
        S_i[2] = S_i[0] = val <= sc ? sc : val;
        S_i[1] = 0xe0000000;
        int i = minBound + 1;
        do {
            if (i > maxBound)
                break;
            S_i = s_j[i];
            // The row gap comes from the left neighbour and the gap across rows from the cell
            // above; each takes the better of opening from state 0 or extending its own state.
            int s0 = s_j[i - 1][0] + openScore;
            int s1 = s_j[i - 1][1] + extendScore;
            S_i[1] = s1 <= s0 ? s0 : s1;
            s0 = s_j_m1[i][0] + openScore;
            s1 = s_j_m1[i][2] + extendScore;
            S_i[2] = s1 <= s0 ? s0 : s1;
            // Cell i, j covers the first i and first j positions, so its diagonal move scores the
            // pair at i-1, j-1. For example, a diagonal of 5 plus a match of 2 gives 7, which
            // beats a row gap of -3 and a gap across rows of 4 as state 0.
            int v = s_j_m1[i - 1][0] + scorer.score(i - 1, j - 1);
            int t = S_i[1] <= v ? v : S_i[1];
            v = t;
            t = S_i[2] <= v ? v : S_i[2];
            S_i[0] = t;
            i++;
        }
        while (!flag);
    }

    /**
     * Fills rows d down to b over columns a to jj, ending in state matrix at column jj of row d,
     * or in any state when matrix is 0, and returns the buffer holding row b.
     */
    protected int[][] backwardPass(int a, int b, int jj, int d, int matrix) {
        boolean flag = AlignmentMatrixBase.flag;
        initRow(matrix == 0 ? -1 : matrix, scoreMatrixA[jj]);
        initBackwardRow(a, jj, d, scoreMatrixA, 0);
        int row = d - 1;
        AffineGapAligner ll = this;
        // Uses the same buffer alternation as forwardPass, going upward. For example, with d 5 and
        // b 2, row 4 goes into B, row 3 into A and row 2 into B, and B is returned.
        do {
            if (row < b)
                break;
            ll.computeBackwardRow(a, jj, row, scoreMatrixA, scoreMatrixB, 0);
            row--;
            if (flag)
                break;
            if (row < b)
                return scoreMatrixB;
            computeBackwardRow(a, jj, row, scoreMatrixB, scoreMatrixA, 0);
            row--;
        }
        while (!flag);
        ll = this;
        return ll.scoreMatrixA;
    }

    /**
     * jj is the row being filled; S_jj holds row jj+1, already done, and S_jjMinus1 receives row
     * jj. The diagonal uses score(k, jj), the same pair the forward pass scores when entering cell
     * k+1, jj+1.
     */
    protected void computeBackwardRow(int s1start, int s1end, int jj, int[][] S_jj, int[][] S_jjMinus1, int offset) {
        boolean flag = AlignmentMatrixBase.flag;
        int minBound = s1start;
        int maxBound = s1end;
        if (lowerBounds != null && minBound < lowerBounds[jj])
            minBound = lowerBounds[jj];
        if (upperBounds != null && upperBounds[jj] < maxBound)
            maxBound = upperBounds[jj];

        // The last column of the band can only be left by a gap across rows, which the row gap
        // state opens like state 0.
        int i = maxBound - offset;
        S_jjMinus1[i][0] = S_jj[i][2] + openScore;
        S_jjMinus1[i][2] = S_jj[i][2] + extendScore;
        S_jjMinus1[i][1] = S_jjMinus1[i][0];
        int k = maxBound - 1;
        do {
            if (k < minBound)
                break;
            i = k - offset;
            int[] S_i = S_jjMinus1[i];
            // Each state's score is the best of the diagonal move, a row gap and a gap across
            // rows; state 0 pays openScore for either gap, states 1 and 2 pay extendScore to stay
            // in their own gap and openScore for the other, as the forward pass lets them.
            int v = S_jj[i + 1][0] + scorer.score(k, jj);
            int u = v;
            int t = S_jjMinus1[i + 1][1] + openScore;
            u = u >= t ? u : t;
            t = S_jj[i][2] + openScore;
            u = u >= t ? u : t;
            S_i[0] = u;
            t = S_jjMinus1[i + 1][1] + extendScore;
            S_i[1] = u >= t ? u : t;
            t = S_jj[i][2] + extendScore;
            S_i[2] = u >= t ? u : t;
            k--;
        }
        while (!flag);
    }
}
