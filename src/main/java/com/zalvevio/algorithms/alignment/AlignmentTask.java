/*
 * Runs an alignment in two passes over a ScoringModel. computeScore sweeps forward over the whole
 * input to find the best score and its end cell. collectAlignment then sweeps backward from that
 * cell to find the start and builds traces from there. The end cell is kept in midRow, midCol and
 * midState between the two calls, so computeScore must run first. fromTrace turns the traces into
 * an alignment object.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.ArrayList;
import java.util.List;

/**
 * An alignment task for: computing 1) the best score only or 2) the best score
 * and the corresponding traces. The traceback is split into two stages (score
 * computation and trace collection), each reported on one half of the given
 * {@link Activity}.
 */
public class AlignmentTask extends AlignmentTaskBase {
    protected ScoringModel engine;

    public AlignmentTask(ScoringModel engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    protected int computeScore(Activity activity) {
        // Stop requests are checked before and after the long engine call, and both cases return
        // Integer.MIN_VALUE.
        if (shouldStop()) return Integer.MIN_VALUE;
        if (activity != null) activity.setProgress(0.0);
        ProfileSource profile = engine.getInput();
        boolean isProgressEngine = (engine instanceof ProgressMeasurable);
        if (isProgressEngine) {
            ((ProgressMeasurable)engine).setActivity(activity);
        }
        // Covers rows 0 to the first length and columns 0 to the second length, starting at the
        // origin.
        int score = engine.getScore(0, 0, profile.getFirstLength(), profile.getSecondLength());
        if (shouldStop()) return Integer.MIN_VALUE;
        // Saves the best cell for collectAlignment, which uses it as the end of the backward
        // sweep.
        this.midRow = engine.getRowCount();
        this.midCol = engine.getStateCount();
        this.midState = engine.getBestJ();
        if (activity == null) return score;
        activity.setProgress(1.0);
        return score;
    }

    @Override
    protected int[][] collectAlignment(Activity activity) {
        if (shouldStop()) return null;
        if (activity != null) activity.setProgress(0.0);
        ProfileSource profile = engine.getInput();
        boolean isProgressEngine = (engine instanceof ProgressMeasurable);
        if (isProgressEngine) {
            ((ProgressMeasurable)engine).setActivity(subActivity(activity, 0.0, 0.5));
        }
        // Backward sweep from the saved end cell to the origin; it is reported on the first half
        // of the progress range.
        engine.getGapScore(0, 0, this.midRow, this.midCol);
        if (shouldStop()) return null;
        int rowCount = engine.getRowCount();
        int stateCount = engine.getStateCount();
        int bound = engine.getBestJ();
        // Initial trace capacity is five times getFirstLength(), at least 10000: a length of 1000
        // gives 5000, raised to 10000, while 4000 gives 20000.
        int traceLengthEstimate = 5 * profile.getFirstLength();
        if (traceLengthEstimate < 10000) traceLengthEstimate = 10000;
        List<int[]> traces = new ArrayList<int[]>();
        alignRecursive(traces, rowCount, stateCount, bound, this.midRow, this.midCol, this.midState, traceLengthEstimate, subActivity(activity, 0.5, 1.0));
        if (shouldStop()) return null;
        if (activity != null) activity.setProgress(0.0);
        return (int[][]) traces.toArray(new int[0][0]);
    }

    /**
     * Converts the given trace matrix to an alignment.
     */
    public Object fromTrace(int[][] traces) {
        ProfileSource profile = engine.getInput();
        // note: transposed!
        boolean[][] filled = new boolean[traces[0].length][traces.length];
        for (int c=0; c<traces.length; c++) {
            for (int t=0; t<traces[c].length; t++) {
                filled[t][c] = traces[c][t]>=0;
            }
        }
        return profile.createAlignment2(traces[0], filled);
    }
}
