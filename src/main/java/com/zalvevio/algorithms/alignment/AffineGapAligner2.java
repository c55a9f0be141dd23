/*
 * Scores a banded local alignment with affine gap costs over a profile, using only two column
 * buffers, matrixA and matrixB, which swap roles as source and target from one column to the next.
 * Each row cell holds three states: index 0 is the best score ending there, 1 is a gap running
 * down the column, and 2 is a gap carried across from the previous column, all floored at zero.
 * getScore sweeps columns forward from an origin and getGapScore sweeps them backward from an end
 * cell. Both record the best state-0 cell in bestScore, maxRow and maxCol, which getRowCount and
 * getStateCount then return. The inherited bound arrays, when set, restrict each column to a band
 * of rows.
 */
package com.zalvevio.algorithms.alignment;

public class AffineGapAligner2 extends AlignmentMatrixBase implements ScoringModel {
    // local maximum
    protected int maxRow;
    protected int maxCol;

    public AffineGapAligner2(ProfileSource profile, int bandWidth, int maxShift) {
        super(profile, bandWidth, maxShift);
    }

    /**
     * Compute best score for the given ranges, filling the columns forward.
     */
    public int getScore(int prefixRowCount, int prefixColCount, int firstPrefixCol, int lastPrefixCol) {
        // The third argument acts as the row limit and prefixColCount as the first column index:
        // called with (0, 0, n, m), rows 0..n of column 0 are zeroed and columns 1..m are then
        // filled.
        clearRow(prefixRowCount, firstPrefixCol, prefixColCount, matrixA);
        // Reset so that any score in the first column, even 0, replaces it.
        bestScore = Integer.MIN_VALUE;
        updateBestInRange(prefixRowCount, firstPrefixCol, prefixColCount, matrixA);
        // fill remaining prefixes
        for (int c = prefixColCount+1; c <= lastPrefixCol; c++) {
            fillForwardRow(prefixRowCount, firstPrefixCol, c, matrixA, matrixB);
            updateBestInRange(prefixRowCount, firstPrefixCol, c, matrixB);
            c++;
            if (c > lastPrefixCol) break;
            fillForwardRow(prefixRowCount, firstPrefixCol, c, matrixB, matrixA);
            updateBestInRange(prefixRowCount, firstPrefixCol, c, matrixA);
        }
        return bestScore;
    }

    /**
     * Scans state 0 of one column from the low row up; the strict comparison keeps the earliest
     * column and lowest row on ties. The rows run from prefixRowCount, raised to
     * lowerBounds[prefixCol], up to prefixColCount, capped at upperBounds[prefixCol].
     */
    protected void updateBestInRange(int prefixRowCount, int prefixColCount, int prefixCol, int[][] matrixA) {
        int lowRow = prefixRowCount;
        if (lowerBounds != null && lowRow<lowerBounds[prefixCol]) lowRow = lowerBounds[prefixCol];
        int highRow = (upperBounds != null && upperBounds[prefixCol] < prefixColCount) ? upperBounds[prefixCol] : prefixColCount;
        for (int r=lowRow; r<=highRow; r++) {
            if (matrixA[r][0] > bestScore) {
                bestScore = matrixA[r][0];
                maxRow = r;
                maxCol = prefixCol;
            }
        }
    }

    /**
     * Zeroes all three states over the same clipped row range, giving the starting column for
     * either sweep.
     */
    protected void clearRow(int prefixRowCount, int prefixColCount, int prefixCol, int[][] matrixA) {
        int lowRow = prefixRowCount;
        if (lowerBounds != null && lowRow<lowerBounds[prefixCol]) lowRow = lowerBounds[prefixCol];
        int highRow = (upperBounds != null && upperBounds[prefixCol] < prefixColCount) ? upperBounds[prefixCol] : prefixColCount;
        for (int r=lowRow; r<=highRow; r++) {
            matrixA[r][0] = 0;
            matrixA[r][1] = 0;
            matrixA[r][2] = 0;
        }
    }

    /**
     * Computes column prefixCol into toMatrix from column prefixCol-1 in fromMatrix. Rows must run
     * upward, because state 1 at row r reads states 0 and 1 of row r-1 in the same column.
     */
    protected void fillForwardRow(int prefixRowCount, int prefixColCount, int prefixCol, int[][] fromMatrix, int[][] toMatrix) {
        int lowRow = prefixRowCount;
        if (lowerBounds != null && lowRow<lowerBounds[prefixCol]) lowRow = lowerBounds[prefixCol];
        int highRow = (upperBounds != null && upperBounds[prefixCol] < prefixColCount) ? upperBounds[prefixCol] : prefixColCount;
        // fill first position
        toMatrix[lowRow][0] = toMatrix[lowRow][1] = toMatrix[lowRow][2] = 0;
        for (int r=lowRow+1; r<=highRow; r++) {
            int bestScoreAllowingGap = 0;
            // A vertical gap is allowed only if row r-1 lies inside this column's band; otherwise
            // state 1 stays 0.
            if (lowerBounds == null || lowerBounds[prefixCol] <= r-1) {
                int gapScore = toMatrix[r-1][0] + gapOpen;
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
                gapScore = toMatrix[r-1][1] + gapExtend;  // NB: fill is called for increasing r - hence, 1 (i.e., deletion) is already filled for r-1
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
            }
            toMatrix[r][1] = bestScoreAllowingGap;
            bestScoreAllowingGap = 0;
            // A horizontal gap needs row r to have been inside the previous column's band, so that
            // fromMatrix[r] holds computed values.
            if (lowerBounds == null || r <= upperBounds[prefixCol-1]) {
                int gapScore = fromMatrix[r][0] + gapOpen;
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
                gapScore = fromMatrix[r][2] + gapExtend; // NB: note that it is fromMatrix here. We are using the previous columns 2, not 1!
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
            }
            toMatrix[r][2] = bestScoreAllowingGap;

            // State 0 starts at 0 so a path scoring below zero restarts. For example, a diagonal
            // of 2 plus a profile score of -5 gives -3 and is dropped; the gap states win if
            // larger.
            int nextScore = 0;
            if (lowerBounds == null || (lowerBounds[prefixCol] <= r-1 && r <= upperBounds[prefixCol-1])) {
                int diagonalScore = fromMatrix[r-1][0] + profile.score(r-1, prefixCol-1);
                if (diagonalScore > nextScore) nextScore = diagonalScore;
            }
            if (toMatrix[r][1] > nextScore) nextScore = toMatrix[r][1];
            if (toMatrix[r][2] > nextScore) nextScore = toMatrix[r][2];
            toMatrix[r][0] = nextScore;
        }
    }

    /**
     * Compute best score for the given ranges, filling the columns backward.
     */
    public int getGapScore(int suffixStartRow, int suffixStartCol, int suffixRowCount, int suffixColCount) {
        initRowBackward(suffixStartRow, suffixRowCount, suffixColCount, matrixA);
        bestScore = Integer.MIN_VALUE;
        updateBestInRangeReverse(suffixStartRow, suffixRowCount, suffixColCount, matrixA);
        // fill remaining suffixes
        for (int s=suffixColCount-1; s >= suffixStartCol; s--) {
            fillBackwardRow(suffixStartRow, suffixRowCount, s, matrixA, matrixB);
            updateBestInRangeReverse(suffixStartRow, suffixRowCount, s, matrixB);
            s--;
            if (s < suffixStartCol) break;
            fillBackwardRow(suffixStartRow, suffixRowCount, s, matrixB, matrixA);
            updateBestInRangeReverse(suffixStartRow, suffixRowCount, s, matrixA);
        }
        return bestScore;
    }

    /**
     * Scans from the high row down, so ties keep the highest row of the first-scanned column,
     * which is the highest one.
     */
    protected void updateBestInRangeReverse(int suffixRowCount, int suffixColCount, int suffixCol, int[][] matrixA) {
        int lowRow = suffixRowCount;
        if (lowerBounds != null && lowRow<lowerBounds[suffixCol]) lowRow = lowerBounds[suffixCol];
        int highRow = (upperBounds != null && upperBounds[suffixCol] < suffixColCount) ? upperBounds[suffixCol] : suffixColCount;
        for (int r=highRow; r>=lowRow; r--) {
            if (matrixA[r][0] > bestScore) {
                bestScore = matrixA[r][0];
                maxRow = r;
                maxCol = suffixCol;
            }
        }
    }

    protected void initRowBackward(int suffixRowCount, int suffixColCount, int suffixCol, int[][] matrixA) {
        clearRow(suffixRowCount, suffixColCount, suffixCol, matrixA);
    }

    /**
     * Fills column suffixCol from column suffixCol+1 held in fromMatrix, with rows running
     * downward so toMatrix[r+1] is ready when row r reads it.
     */
    protected void fillBackwardRow(int suffixRowCount, int suffixColCount, int suffixCol, int[][] fromMatrix, int[][] toMatrix) {
        int lowRow = suffixRowCount;
        if (lowerBounds != null && lowRow<lowerBounds[suffixCol]) lowRow = lowerBounds[suffixCol];
        int highRow = (upperBounds != null && upperBounds[suffixCol] < suffixColCount) ? upperBounds[suffixCol] : suffixColCount;
        // fill last position
        toMatrix[highRow][0] = toMatrix[highRow][1] = toMatrix[highRow][2] = 0;
        for (int r=highRow-1; r>=lowRow; r--) {
            // the diagonal score (never below 0) is the base for all three states
            int diagonalScore = 0;
            // The match step needs row r+1 inside this column's band and row r inside the next
            // column's band.
            if (lowerBounds == null || (r+1 <= upperBounds[suffixCol] && lowerBounds[suffixCol+1] <= r)) {
                diagonalScore = fromMatrix[r+1][0] + profile.score(r, suffixCol);
                if (diagonalScore < 0) diagonalScore = 0;
            }
            // State 0 may open a gap from a neighbour's gap state by paying gapOpen; states 1 and
            // 2 pay gapExtend to continue one. With diagonal 4, toMatrix[r+1][1]=6, gapOpen=-3 and
            // gapExtend=-1, state 0 is 4 and state 1 is 5.
            int nextScore = diagonalScore;
            if (lowerBounds == null || r+1 <= upperBounds[suffixCol]) {
                int gapScore = toMatrix[r+1][1] + gapOpen;
                if (gapScore > nextScore) nextScore = gapScore;
            }
            if (lowerBounds == null || lowerBounds[suffixCol+1] <= r) {
                int gapScore = fromMatrix[r][2] + gapOpen;
                if (gapScore > nextScore) nextScore = gapScore;
            }
            toMatrix[r][0] = nextScore;

            int bestScoreAllowingGap = diagonalScore;
            if (lowerBounds == null || r+1 <= upperBounds[suffixCol]) {
                int gapScore = toMatrix[r+1][1] + gapExtend;
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
            }
            toMatrix[r][1] = bestScoreAllowingGap;

            bestScoreAllowingGap = diagonalScore;
            if (lowerBounds == null || lowerBounds[suffixCol+1] <= r) {
                int gapScore = fromMatrix[r][2] + gapExtend;
                if (gapScore > bestScoreAllowingGap) bestScoreAllowingGap = gapScore;
            }
            toMatrix[r][2] = bestScoreAllowingGap;
        }
    }

    /**
     * Returns maxRow, the row of the best cell from the latest scan.
     */
    public int getRowCount() {
        return maxRow;
    }

    /**
     * Returns maxCol, the column of the best cell from the latest scan.
     */
    public int getStateCount() {
        return maxCol;
    }
}
