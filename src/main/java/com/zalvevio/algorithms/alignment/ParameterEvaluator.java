/*
 * Computes affine-gap alignment scores without a path, keeping only two columns, scoreMatrixA and
 * scoreMatrixB, and alternating which is read and which is written. Each cell holds three ints:
 * slot 0 is the best score, slot 1 the vertical gap and slot 2 the horizontal gap. getScore sweeps
 * columns forward and getGapScore sweeps them backward. Both record the best cell seen in
 * bestScore, bestRow and bestCol. When lowerBounds or upperBounds are non-null, each column's row
 * range is clipped to them.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

public class ParameterEvaluator extends AffineGapAligner implements ScoringModel {
    /**
     * Row and column of the best cell found by the last sweep.
     */
    protected int bestRow, bestCol;

    public int getRowCount() {
        return bestRow;
    }

    public int getStateCount() {
        return bestCol;
    }

    public ParameterEvaluator(ProfileSource pp, int firstRowIndent, int secondRowIndent) {
        super(pp, firstRowIndent, secondRowIndent);
    }

    /**
     * Sweeps rows first to second over columns firstEnd to secondEnd and returns the highest
     * slot-0 value seen.
     */
    public int getScore(final int first, final int firstEnd, final int second, final int secondEnd) {
        final int guard = FlowGuard.guard;
        clearRows(first, second, firstEnd, scoreMatrixA);
        // Starting at Integer.MIN_VALUE makes the first scanned cell always become the best.
        bestScore = Integer.MIN_VALUE;
        scanBestInColumn(first, second, firstEnd, scoreMatrixA);

        // Two columns are handled per pass with the buffers swapped. With firstEnd 0 and secondEnd
        // 3, column 1 goes from A to B, column 2 from B to A, column 3 from A to B, and then the
        // loop ends.
        for (int j = firstEnd + 1; j <= secondEnd; ) {
            computeForwardRow2(first, second, j, scoreMatrixA, scoreMatrixB);
            scanBestInColumn(first, second, j, scoreMatrixB);
            ++j;
            if (guard == 0) {
                if (j > secondEnd) {
                    break;
                }
                computeForwardRow2(first, second, j, scoreMatrixB, scoreMatrixA);
                scanBestInColumn(first, second, j, scoreMatrixA);
                ++j;
            }
            if (guard == 0) {
                continue;
            }
            break;
        }
        return bestScore;
    }

    protected void scanBestInColumn(final int first, final int last, final int colIndex, final int[][] scoreMatrix) {
        final int guard = FlowGuard.guard;
        for (int i = first; i <= last; ++i) {
            // A strict comparison keeps the first cell found on ties, meaning the earliest column
            // and the lowest row.
            if (scoreMatrix[i][0] > bestScore) {
                bestScore = scoreMatrix[i][0];
                bestRow = i;
                bestCol = colIndex;
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Zeros all three slots in each row of the range; colIndex is not used.
     */
    protected void clearRows(final int first, final int last, final int colIndex, final int[][] scoreMatrix) {
        final int guard = FlowGuard.guard;
        for (int i = first; i <= last; ++i) {
            final int[] sr = scoreMatrix[i];
            final int n = 0;
            sr[2] = n;
            sr[1] = n;
            sr[0] = n;
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * The diagonal, vertical and horizontal values are each floored at 0. For example, with
     * previous[i][0] = 15, previous[i][2] = 8, openScore -10 and extendScore -1, slot 2 becomes
     * max(0, 5, 7) = 7.
     */
    protected void computeForwardRow2(int first, int last, int colIndex, final int[][] previous,
                                      final int[][] next) {
        int guard = FlowGuard.guard;
        // Restrict the row range to this column's band, then clear its first row.
        int[] row = this.lowerBounds;
        if (guard == 0) {
            if (row != null && first < this.lowerBounds[colIndex]) {
                first = this.lowerBounds[colIndex];
            }
            row = this.upperBounds;
            if (row != null && this.upperBounds[colIndex] < last) {
                last = this.upperBounds[colIndex];
            }
            next[first][0] = 0;
            next[first][1] = 0;
            row = next[first];
        }
        row[2] = 0;
        for (int i = first + 1; i <= last; ++i) {
            final int[] nextRow = next[i];
            int bestScore = 0;
            int val = next[i - 1][0] + openScore;
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                val = next[i - 1][1] + extendScore;
            }
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                nextRow[1] = bestScore;
                bestScore = 0;
                val = previous[i][0] + openScore;
            }
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                val = previous[i][2] + extendScore;
            }
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                nextRow[2] = bestScore;
                bestScore = 0;
                val = previous[i - 1][0] + this.scorer.score(i - 1, colIndex - 1);
            }
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                val = nextRow[1];
            }
            if (guard == 0) {
                if (val > bestScore) bestScore = val;
                val = nextRow[2];
            }
            if (val > bestScore) {
                bestScore = val;
            }
            nextRow[0] = bestScore;
            if (guard != 0) {
                break;
            }
        }
        // When the shared toggleFlag is set, FlowGuard.guard is incremented, and the guard checks
        // in these classes then end their loops after one row.
        if (AbstractDrawingNode.toggleFlag) {
            ++guard;
            FlowGuard.guard = guard;
        }
    }

    /**
     * Backward counterpart of getScore: sweeps rows first to last over columns lastEnd down to
     * firstEnd, two columns per pass, and returns the best slot-0 value.
     */
    public int getGapScore(final int first, final int firstEnd, final int last, final int lastEnd) {
        final int guard = FlowGuard.guard;
        clearRowsReverse(first, last, lastEnd, scoreMatrixA);
        bestScore = Integer.MIN_VALUE;
        scanBestInColumnReverse(first, last, lastEnd, scoreMatrixA);
        for (int j = lastEnd - 1; j >= firstEnd; ) {
            computeBackwardRow(first, last, j, scoreMatrixA, scoreMatrixB);
            scanBestInColumnReverse(first, last, j, scoreMatrixB);
            j--;
            if (guard == 0) {
                if (j < firstEnd) {
                    break;
                }
                computeBackwardRow(first, last, j, scoreMatrixB, scoreMatrixA);
                scanBestInColumnReverse(first, last, j, scoreMatrixA);
                j--;
            }
            if (guard == 0) {
                continue;
            }
            break;
        }
        return this.bestScore;
    }

    protected void scanBestInColumnReverse(final int i1, final int i2, final int j, final int[][] Sj) {
        final int guard = FlowGuard.guard;
        // Scans from the bottom row upward, so on ties the higher row index is kept.
        for (int i3 = i2; i3 >= i1; i3--) {
            if (Sj[i3][0] > this.bestScore) {
                this.bestScore = Sj[i3][0];
                this.bestRow = i3;
                this.bestCol = j;
            }
            if (guard != 0) {
                break;
            }
        }
    }

    protected void clearRowsReverse(final int i1, final int i2, final int j, final int[][] Sj) {
        clearRows(i1, i2, j, Sj);
    }

    /**
     * Fills column j from column j + 1 in Sj_1, upward from the bottom of the band. The diagonal
     * term is floored at 0 and also seeds both gap slots. Slot 0 opens gaps from the row below and
     * from the next column; slots 1 and 2 extend from those same cells.
     */
    protected void computeBackwardRow(int i1, int i2, final int j, final int[][] Sj_1, final int[][] Sj) {
        final int guard = FlowGuard.guard;
        // Restrict the row range to this column's band, then clear its bottom row.
        int[] row = this.lowerBounds;
        if (guard == 0) {
            if (row != null && i1 < this.lowerBounds[j]) {
                i1 = this.lowerBounds[j];
            }
            row = this.upperBounds;
            if (row != null && this.upperBounds[j] < i2) {
                i2 = this.upperBounds[j];
            }
            // The bottom row of the clipped range is zeroed as the boundary of the upward pass.
            Sj[i2][0] = 0;
            Sj[i2][1] = 0;
            row = Sj[i2];
        }
        row[2] = 0;

        for (int i3 = i2 - 1; i3 >= i1; i3--) {
            final int[] Sj_3 = Sj[i3];
            int diag = Sj_1[i3 + 1][0] + this.scorer.score(i3, j);
            if (guard == 0 && diag < 0) {
                diag = 0;
            }
            int t = diag;
            int u = Sj[i3 + 1][1] + openScore;
            if (guard == 0) {
                if (u > t) t = u;
                u = Sj_1[i3][2] + openScore;
            }
            if (guard == 0) {
                if (u > t) t = u;
                Sj_3[0] = t;
                t = diag;
                u = Sj[i3 + 1][1] + extendScore;
            }
            if (guard == 0) {
                if (u > t) t = u;
                Sj_3[1] = t;
                t = diag;
                u = Sj_1[i3][2] + extendScore;
            }
            if (u > t) {
                t = u;
            }
            Sj_3[2] = t;
            if (guard != 0) {
                AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
                break;
            }
        }
    }
}
