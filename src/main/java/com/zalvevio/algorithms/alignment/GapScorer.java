package com.zalvevio.algorithms.alignment;

/**
 * A linear space aligner with affine gap scores: state 0 takes a column of each input, state 1
 * (up) a column of the first input against a gap and state 2 (left) a gap against a column of the
 * second. Opening a gap scores openScore, each further column extendScore. With free end gaps a
 * gap column at either end of the alignment costs the end gap penalty instead.
 */
public class GapScorer extends AbstractDpAligner {

    private final int openScore;
    private final int extendScore;
    private final int endGapPenalty;
    private final boolean freeEndGaps;

    public GapScorer(ProfileSource input, int openScore, int extendScore, int endGapPenalty, boolean freeEndGaps) {
        super(input);
        this.openScore = openScore;
        this.extendScore = extendScore;
        this.endGapPenalty = endGapPenalty;
        this.freeEndGaps = freeEndGaps;
    }

    @Override
    public ProfileSource getInput() {
        return input;
    }

    @Override
    protected int getScore(int row, int col, int origState, int destState) {
        // Entering state 0 adds no gap score here.
        if (destState == 0) {
            return 0;
        }
        // This is checked before open and extend, so a free end gap costs only the end gap penalty
        // whatever the previous state.
        if (freeEndGaps && isEndGap(row, col, destState)) {
            // The penalty is a positive cost that is negated here: a penalty of 5 scores -5.
            return -endGapPenalty;
        }
        // Staying in the same gap state extends the gap; any other previous state opens one.
        return origState == destState ? extendScore : openScore;
    }

    /**
     * A state 1 gap is at an end at column 0 or at the second input's length; a state 2 gap is at
     * an end at row 0 or at the first input's length.
     */
    private boolean isEndGap(int row, int col, int state) {
        if (state == 1) {
            return col == 0 || col == input.getSecondLength();
        }
        return row == 0 || row == input.getFirstLength();
    }

    @Override
    protected int allocateMatrix(int state) {
        return state;
    }

    @Override
    protected int getWidth() {
        return 3;
    }
}
