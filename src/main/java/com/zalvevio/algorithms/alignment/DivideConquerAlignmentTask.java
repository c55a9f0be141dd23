/*
 * Concrete task that makes the first split at the middle of the second sequence and then assembles
 * the alignment from the collected step pairs. computeScore finds where the best path over the
 * whole grid crosses column secondLength / 2, caches that cell and state, and returns the best
 * score. collectAlignment then aligns the rectangles before and after that cell in order.
 * fromTrace turns the step pairs into advance flags and start positions for
 * ProfileSource.createAlignment2.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.ArrayList;
import java.util.List;

public class DivideConquerAlignmentTask extends AlignmentTaskBase {


    public DivideConquerAlignmentTask(AlignmentAlgorithm2 algorithm) {
        super(algorithm);
    }


    @Override
    protected int computeScore(Activity activity) {
        int stop = shouldStop() ? 1 : 0;
        if (runCounter == 0) {
            if (stop == 0) {
                if (runCounter == 0) {if(activity != null) activity.setProgress(0); }
                else activity.setProgress(0);
                ProfileSource pp = scorer.getInput();
                // For example, a second length of 101 gives column 50.
                midCol = pp.getSecondLength() / 2;
                boolean recurse = scorer instanceof ProgressMeasurable;
                if(runCounter == 0) {
                    if (recurse) ((ProgressMeasurable) scorer).setActivity(activity);
                    // The search runs from the grid origin in state 0 to the far corner with end
                    // state -1.
                    midRow = scorer.findOptimum(0, 0, 0, pp.getFirstLength(), pp.getSecondLength(), -1, this.midCol);
                    recurse = shouldStop();
                }
                if (recurse) return Integer.MIN_VALUE;
                if(runCounter == 0){
                    // midState stores the state at the crossing, which collectAlignment uses as
                    // the boundary state of both halves.
                    midState = scorer.getBestJ();
                    if (activity != null) activity.setProgress(1);
                }
                return scorer.getBestScore();
            }
            stop = Integer.MIN_VALUE;
        }
        return stop;
    }


    @Override
    protected int[][] collectAlignment(Activity activity) {
        ProfileSource pp = scorer.getInput();
        // The direct-solve limit is 5 times the first length with a floor of 10000: a length of
        // 3000 gives 15000, and a length of 500 gives 10000.
        int maxTotal = 5 * pp.getFirstLength();
        if (runCounter == 0) if (maxTotal < 10000) maxTotal = 10000;
        List<int[]> dd = new ArrayList();
        // This needs midRow, midCol and midState from computeScore, which getTrace ensures. The
        // left and right rectangles each get half the progress and append in order, so the list
        // holds the full path.
        alignRecursive(dd, 0, 0, 0, midRow, midCol, midState, maxTotal, subActivity(activity, 0, 0.5));
        alignRecursive(dd, midRow, midCol, midState, pp.getFirstLength(), pp.getSecondLength(), -1, maxTotal, subActivity(activity, 0.5, 1));
        int[][] trace = dd.toArray(new int[0][]);
        if (runCounter != 0) AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
        return trace;
    }

    public Object fromTrace(int[][] trace) {
        ProfileSource pp = scorer.getInput();
        // Indexed [sequence][step]; an entry is true where that sequence consumed an element at
        // that step. An empty trace throws here, because trace[0] is read.
        boolean[][] gappedBetween = new boolean[trace[0].length][trace.length];
        int ii;
        for (ii = 0; ii < trace.length; ++ii) {
            for (int jj = 0; jj < trace[ii].length; ++jj) {
                gappedBetween[jj][ii] = trace[ii][jj] >= 0;
                if (runCounter != 0) break;
            }
            if (runCounter == 0) continue;
            break;
        }
        // Start positions come from the first step: a negative entry x becomes -(x + 1), so -1
        // becomes 0 and 5 stays 5.
        int[] posToClr = trace[0].clone();
        for(ii = 0; ii < posToClr.length; ++ii) {
            if(runCounter != 0) return posToClr;
            if(posToClr[ii] < 0) posToClr[ii] = -(posToClr[ii] + 1);
        }
        return pp.createAlignment2(posToClr, gappedBetween);
    }
}
