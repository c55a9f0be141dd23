package com.zalvevio.algorithms.alignment;

import com.zalvevio.datatypes.bioinformatics.alignment.Fixpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A base class for alignment matrices with affine gap costs.
 */
public class AlignmentMatrixBase implements AlignmentAlgorithm2, AlignmentParameters {
    /** Banded restriction */
    protected int[] lowerBounds = null;
    protected int[] upperBounds = null;
    /** Source of data */
    protected ProfileSource profile;
    /** Gap penalties */
    protected int gapOpen, gapExtend;
    /** Matrices used for efficient computation */
    protected int[][] matrixA, matrixB, matrixC;
    public static boolean flag;

    public AlignmentMatrixBase(ProfileSource profile, int gapOpen, int gapExtend) {
        this.profile = profile;
        this.gapOpen = gapOpen;
        this.gapExtend = gapExtend;
    }

    public ProfileSource getInput() {
        return profile;
    }

    /**
     * Adds the profile from the first sequence
     * @param profile the profile object
     */
    public void addTrace(Object profile) {
        this.profile.setFirst(profile);
        int dim = this.profile.getFirstLength();
        // Each working matrix holds one row of dim + 1 cells, one per position in the first
        // sequence including the empty prefix, with three states each: 0 best overall, 1
        // horizontal gap, 2 vertical gap.
        matrixA = new int[dim + 1][3];
        matrixB = new int[dim + 1][3];
        matrixC = new int[dim + 1][3];
    }

    /**
     * Adds the profile from the second sequence
     * @param profile the profile object
     */
    public void addLog(Object profile) {
        this.profile.setSecond(profile);
    }

    /**
     * Sets the fixpoints
     * @param fixpoints the set of fixpoints
     */
    public void setFixpoints(List<Fixpoint> fixpoints) {
        if (fixpoints == null ||
                fixpoints.size() == 0)
            lowerBounds = upperBounds = null;
        else {
            // Bounds are indexed by position in the second sequence, 0 through its length
            // inclusive.
            lowerBounds = new int[profile.getSecondLength() + 1];
            upperBounds = new int[lowerBounds.length];
            // An implicit fixpoint at the origin and one at both sequence ends frame the user
            // fixpoints, so every row from 0 to the second length receives bounds.
            Fixpoint last = new Fixpoint(0, 0, 0, 0);
            for (Fixpoint current : fixpoints) {
                fillBounds(last, current);
                last = current;
                if (flag) {
                    break;
                }
            }
            fillBounds(last, new Fixpoint(profile.getFirstLength(),
                    profile.getFirstLength(), profile.getSecondLength(), profile.getSecondLength()));
        }
    }

    private void fillBounds(Fixpoint first, Fixpoint second) {
        for (int i = first.start2; i <= second.end2; i++) {
            // The lower bound is only raised after the previous fixpoint's span ends; rows inside
            // a fixpoint keep the lower bound set by the previous segment. When the segment ends
            // at row 0, the row is always set.
            if (i > first.end2 || second.end2 == 0)
                lowerBounds[i] = first.start1;
            upperBounds[i] = second.end1;
            if (flag) {
                break;
            }
        }
    }

    /**
     * Finds the optimal path from some point in row firstRow to some point in row lastRow
     *
     * @param startJ the starting column
     * @param startI the starting row
     * @param startState the starting state (letting -1 be any state)
     * @param endJ the ending column
     * @param endI the ending row
     * @param bestRow the ending state (-1 or 0 for any last move)
     */
    public void computePath(int startJ, int startI, int startState, int endJ, int endI, int bestRow) {

        // Unlike the two-row passes, this keeps the whole backward table for the sub-rectangle,
        // indexed relative to startI and startJ, so it is only affordable for small regions. Each
        // cell holds three states.
        int[][][] scores = new int[endI - startI + 1][endJ - startJ + 1][3];
        // As in backwardMatrices, the path ends in the state its split gave.
        resetCell(bestRow == 0 ? -1 : bestRow, scores[endI - startI][endJ - startJ]);

        fillBackwardRow(startJ, endJ, endI, scores[endI - startI], startJ);
        // Rows are filled from endI upward, so scores[0][0] ends up holding the best score from
        // the start corner to the end.
        for (int i = endI - 1; i >= startI; i--) {
            fillBackwardRowFull(startJ, endJ, i, scores[i + 1 - startI], scores[i - startI], startJ);
            if (flag) {
                break;
            }
        }

        int bestState = -1;
        bestScore = Integer.MIN_VALUE;

        // A fixed start state is taken as given; otherwise the state with the highest start score
        // wins, ties going to the lower state index.
        if (startState != -1) {
            bestState = startState;
            bestScore = scores[0][0][bestState];
        } else {
            for (int i = 0; i < 3; i++) {
                int score = scores[0][0][i];
                if (score > bestScore) {
                    bestState = i;
                    bestScore = score;
                }
            }
        }

        List<Integer> x = new ArrayList<Integer>();
        List<Integer> y = new ArrayList<Integer>();
        int ai = 0, aj = 0;

        // The traceback walks forward from the start corner, at each step taking the move whose
        // stored score explains the current one: diagonal first, then horizontal, otherwise
        // vertical. Coordinates are recorded before moving, so both the start and the end cell
        // appear in the path.
        while (true) {
            x.add(ai + startJ);
            y.add(aj + startI);
            if (ai == endJ - startJ && aj == endI - startI) {
                break;
            } else if (ai < endJ - startJ && aj < endI - startI &&
                    scores[aj][ai][bestState] == scores[aj + 1][ai + 1][0] +
                            profile.score(ai + startJ, aj + startI) &&
                    (lowerBounds == null ||
                            (lowerBounds[aj + 1 + startI] <= ai + startJ &&
                            ai + 1 + startJ <= upperBounds[aj + startI]))) {
                ai++;
                aj++;
                bestState = 0;
            } else if (ai < endJ - startJ &&
                    (lowerBounds == null || ai + 1 + startJ <= upperBounds[aj + startI]) &&
                    ((bestState == 0 || bestState == 2) && scores[aj][ai][bestState] ==
                            scores[aj][ai + 1][1] + gapOpen
                            || bestState == 1 && scores[aj][ai][bestState] ==
                            scores[aj][ai + 1][1] + gapExtend)) {
                ai++;
                bestState = 1;
            } else {
                aj++;
                bestState = 2;
            }
        }

        pathI = new int[x.size()];
        int i = 0;
        for (int xx : x) {
            pathI[i++] = xx;
        }

        pathJ = new int[y.size()];
        i = 0;
        for (int yy : y) {
            pathJ[i++] = yy;
        }
    }

    protected int bestScore;

    public int getBestScore() {
        return bestScore;
    }

    protected int[] pathI, pathJ;

    public int[] getPathI() {
        return pathI;
    }

    public int[] getPathJ() {
        return pathJ;
    }

    protected int bestJ;

    public int getBestJ() {
        return bestJ;
    }

    public int findOptimum(int startJ, int startI, int startState, int endJ, int endI, int endState, int midLine) {
        // The forward pass may return either matrixA or matrixB; the returned array is parked in
        // matrixC and matrixC's old array takes its place, so the backward pass below can reuse
        // both working arrays without overwriting the forward scores.
        int[][] forwardScores = forwardMatrices(startJ, startI, startState, endJ, midLine);
        if (forwardScores != matrixA) {
            matrixB = matrixC;
        } else {
            matrixA = matrixC;
        }
        matrixC = forwardScores;
        // Both passes meet at midLine, so forward plus backward at a cell of that row is the best
        // total score of a path passing through that cell and state.
        int[][] backwardScores = backwardMatrices(startJ, midLine, endJ, endI, endState);
        // Only columns inside the band of midLine are candidates; outside it the forward and
        // backward values are not filled for this row.
        if (lowerBounds != null) {
            startJ = Math.max(startJ, lowerBounds[midLine]);
            endJ = Math.min(endJ, upperBounds[midLine]);
        }
        int bestRow = -1;
        bestScore = Integer.MIN_VALUE;
        // A strict comparison keeps the first maximum, so ties go to the smallest column and then
        // the lowest state.
        for (int i = startJ; i <= endJ; i++) {
            for (int j = 0; j < forwardScores[i].length; j++) {
                int score = forwardScores[i][j] + backwardScores[i][j];
                if (score > bestScore) {
                    bestScore = score;
                    bestRow = i;
                    bestJ = j;
                }
            }
        }
        return bestRow;
    }

    /**
     * Finds the corresponding matrices for running the forward alignment algorithm
     * (filling the hidden state array)
     * @param startJ the first row
     * @param startI the first column
     * @param startState the state for the first cell (-1 if it shouldn't matter)
     * @param endI the last column
     * @param endJ the last row
     * @return the forward score matrix
     */
    protected int[][] forwardMatrices(int startJ, int startI, int startState, int endI, int endJ) {
        // Rows are written alternately into matrixA and matrixB, so only two rows of dim + 1 cells
        // are held at once; the start cell is seeded in matrixA[startJ] before the first row is
        // filled.
        resetCell(startState, matrixA[startJ]);
        fillForwardRow(startJ, endI, startI, matrixA);
        for (int j = startI + 1; j <= endJ; j++) {
            fillForwardRowFull(startJ, endI, j, matrixA, matrixB);
            if (flag) {
                break;
            }
            // The loop body fills two rows per pass, swapping source and target; whichever array
            // received the last row is returned, so callers must not assume it is matrixA.
            j++;
            if (j > endJ) {
                return matrixB;
            }
            fillForwardRowFull(startJ, endI, j, matrixB, matrixA);
            if (flag) {
                break;
            }
        }
        return matrixA;
    }

    /**
     * Resets a field to -infinity
     * @param state the state to set field to
     * @param array the column
     */
    protected void resetCell(int state, int[] array) {
        // With state -1 all three states start at 0, so the path may begin in any state at no
        // cost.
        if (state == -1) {
            array[0] = array[1] = array[2] = 0;
        } else {
            // Using Integer.MIN_VALUE >> 2 instead of MIN_VALUE leaves headroom, so adding a few
            // gap penalties or match scores to a forbidden cell stays very negative instead of
            // wrapping round to a large positive score.
            array[0] = array[1] = array[2] = Integer.MIN_VALUE >> 2;
            array[state] = 0;
        }
    }

    /**
     * Fills the initial (most upperleft) row of the given matrix
     * @param startJ the first row
     * @param endJ the last row
     * @param startI the first column
     * @param matrix the computation matrix
     */
    protected void fillForwardRow(int startJ, int endJ, int startI, int[][] matrix) {
        if (lowerBounds != null) {
            startJ = Math.max(startJ, lowerBounds[startI]);
        }
        if (upperBounds != null) {
            endJ = Math.min(endJ, upperBounds[startI]);
        }
        // The first cell after the start can either open a horizontal gap from the start cell or
        // extend a gap that the start state was already in; every later cell on this row can only
        // extend that gap.
        if (startJ >= endJ) {
            return;
        }
        matrix[startJ + 1][1] = matrix[startJ][0] + gapOpen;
        int tmp = matrix[startJ][1] + gapExtend;
        if (tmp > matrix[startJ + 1][1]) {
            matrix[startJ + 1][1] = tmp;
        }
        matrix[startJ + 1][0] = matrix[startJ + 1][1];
        matrix[startJ + 1][2] = Integer.MIN_VALUE >> 2;
        for (int j = startJ + 2; j <= endJ; j++) {
            matrix[j][1] = matrix[j - 1][1] + gapExtend;
            matrix[j][0] = matrix[j][1];
            matrix[j][2] = Integer.MIN_VALUE >> 2;
            if (flag) {
                break;
            }
        }
    }

    /**
     * Fills a row of the given matrix
     * @param i the current row
     * @param endJ the last row to fill
     * @param startI the first row we are filling the matrix from
     * @param matrix the matrix to use in computation
     * @param newMatrix the matrix to write stuff to
     */
    protected void fillForwardRowFull(int i, int endJ, int startI, int[][] matrix, int[][] newMatrix) {
        if (lowerBounds != null) {
            i = Math.max(i, lowerBounds[startI]);
        }
        if (upperBounds != null) {
            endJ = Math.min(endJ, upperBounds[startI]);
        }
        // The first cell of a new row can only be reached vertically, so its horizontal state is
        // unreachable.
        newMatrix[i][2] = matrix[i][0] + gapOpen;
        int tmp = matrix[i][2] + gapExtend;
        if (tmp > newMatrix[i][2]) {
            newMatrix[i][2] = tmp;
        }
        newMatrix[i][0] = newMatrix[i][2];
        newMatrix[i][1] = Integer.MIN_VALUE >> 2;
        for (int j = i + 1; j <= endJ; j++) {
                /*
                Compute the left hidden state
                 */
            if (lowerBounds != null && lowerBounds[startI] > j - 1) {
                newMatrix[j][1] = Integer.MIN_VALUE >> 2;
            } else {
                newMatrix[j][1] = newMatrix[j - 1][0] + gapOpen;
                tmp = newMatrix[j - 1][1] + gapExtend;
                if (tmp > newMatrix[j][1]) {
                    newMatrix[j][1] = tmp;
                }
            }
            /*
            Compute the up hidden state
             */
            if (lowerBounds != null && j > upperBounds[startI - 1]) {
                newMatrix[j][2] = Integer.MIN_VALUE >> 2;
            } else {
                newMatrix[j][2] = matrix[j][0] + gapOpen;
                tmp = matrix[j][2] + gapExtend;
                if (tmp > newMatrix[j][2]) {
                    newMatrix[j][2] = tmp;
                }
            }
            /*
            Compute the diagonal hidden state
             */
            if (lowerBounds != null && (lowerBounds[startI] > j - 1 || j > upperBounds[startI - 1])) {
                tmp = Integer.MIN_VALUE >> 2;
            } else {
                tmp = matrix[j - 1][0] + profile.score(j - 1, startI - 1);
            }
            newMatrix[j][0] = newMatrix[j][1];
            if (newMatrix[j][2] > newMatrix[j][0]) {
                newMatrix[j][0] = newMatrix[j][2];
            }
            if (tmp > newMatrix[j][0]) {
                newMatrix[j][0] = tmp;
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Finds the corresponding matrices for running the backward alignment algorithm
     * (filling the hidden state array)
     * @param startJ the first column
     * @param startI the first row
     * @param endJ the last column
     * @param endI the last row
     * @param endState the state for the last cell (-1 if it shouldn't matter)
     * @return the backward score matrix
     */
    protected int[][] backwardMatrices(int startJ, int startI, int endJ, int endI, int endState) {
        // End state 0 takes any last move, as the forward pass's state 0 is the best of all three.
        resetCell(endState == 0 ? -1 : endState, matrixA[endJ]);
        fillBackwardRow(startJ, endJ, endI, matrixA, 0);
        for (int i = endI - 1; i >= startI; i--) {
            fillBackwardRowFull(startJ, endJ, i, matrixA, matrixB, 0);
            if (flag) {
                break;
            }
            i--;
            if (i < startI) {
                return matrixB;
            }
            fillBackwardRowFull(startJ, endJ, i, matrixB, matrixA, 0);
            if (flag) {
                break;
            }
        }
        return matrixA;
    }

    /**
     * Fills the initial (last) row of the given matrix
     * @param startJ the first row
     * @param endJ the last row
     * @param startI the row being filled
     * @param matrix the computation matrix
     * @param offset the index shift applied to the columns of the matrix
     */
    protected void fillBackwardRow(int startJ, int endJ, int startI, int[][] matrix, int offset) {
        if (lowerBounds != null) {
            startJ = Math.max(startJ, lowerBounds[startI]);
        }
        if (upperBounds != null) {
            endJ = Math.min(endJ, upperBounds[startI]);
        }
        // In the last row only horizontal moves remain, so states 0 and 2 must open a gap and
        // state 1 extends it.
        for (int i = endJ - 1; i >= startJ; i--) {
            matrix[i - offset][0] = matrix[i + 1 - offset][1] + gapOpen;
            matrix[i - offset][1] = matrix[i + 1 - offset][1] + gapExtend;
            matrix[i - offset][2] = matrix[i - offset][0];
            if (flag) {
                break;
            }
        }
    }

    /**
     * fills an arbitrary row of the hidden state matrices
     * @param startJ the first J to fill
     * @param startI the last J to fill
     * @param endI the current row
     * @param matrix the current row array
     * @param newMatrix the new row array
     * @param offset the index to put the row at (used if the arrays are not as large as the
     *               matrix itself
     */
    protected void fillBackwardRowFull(int startJ, int startI, int endI, int[][] matrix,
        int[][] newMatrix, int offset) {
        int tmp;
        if (lowerBounds != null) {
            startJ = Math.max(startJ, lowerBounds[endI]);
        }
        if (upperBounds != null) {
            startI  = Math.min(startI, upperBounds[endI]);
        }
        // The rightmost cell of a row can only continue downward, which the horizontal state
        // opens like state 0.
        newMatrix[startI - offset][0] = matrix[startI - offset][2] + gapOpen;
        newMatrix[startI - offset][2] = matrix[startI - offset][2] + gapExtend;
        newMatrix[startI - offset][1] = newMatrix[startI - offset][0];
        for (int i = startI - 1; i >= startJ; i--) {
            /*
            Compute the diagonal hidden state
             */
            if (lowerBounds != null && (i + 1 > upperBounds[endI] || lowerBounds[endI + 1] > i)) {
                tmp = Integer.MIN_VALUE >> 2;
            } else {
                tmp = matrix[i + 1 - offset][0] + profile.score(i, endI);
            }
            /*
            Compute the left hidden state
             */
            if (lowerBounds != null && i + 1 > upperBounds[endI]) {
                newMatrix[i - offset][1] = tmp;
            } else {
                newMatrix[i - offset][1] = newMatrix[i + 1 - offset][1] + gapExtend;
                if (newMatrix[i - offset][1] < tmp) {
                    newMatrix[i - offset][1] = tmp;
                }
            }
            newMatrix[i - offset][0] = tmp;
            if (lowerBounds == null || i + 1 <= upperBounds[endI]) {
                if (newMatrix[i - offset][0] < newMatrix[i + 1 - offset][1] + gapOpen) {
                    newMatrix[i - offset][0] = newMatrix[i + 1 - offset][1] + gapOpen;
                }
            }
            if (lowerBounds == null || lowerBounds[endI + 1] <= i) {
                if (newMatrix[i - offset][0] < matrix[i - offset][2] + gapOpen) {
                    newMatrix[i - offset][0] = matrix[i - offset][2] + gapOpen;
                }
            }
            // When the cell below lies outside the band, only the diagonal value remains for the
            // vertical state.
            if (lowerBounds != null && lowerBounds[endI + 1] > i) {
                newMatrix[i - offset][2] = tmp;
            } else {
                newMatrix[i - offset][2] = matrix[i - offset][2] + gapExtend;
                if (newMatrix[i - offset][2] < tmp) {
                    newMatrix[i - offset][2] = tmp;
                }
            }
            // As in the forward pass, either gap state may open the other gap.
            if (newMatrix[i - offset][1] < newMatrix[i - offset][0]) {
                newMatrix[i - offset][1] = newMatrix[i - offset][0];
            }
            if (newMatrix[i - offset][2] < newMatrix[i - offset][0]) {
                newMatrix[i - offset][2] = newMatrix[i - offset][0];
            }
            if (flag) {
                break;
            }
        }
    }
}
