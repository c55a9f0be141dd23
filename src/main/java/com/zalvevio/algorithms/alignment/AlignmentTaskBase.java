/*
 * Runs a divide-and-conquer alignment on top of an AlignmentAlgorithm2 scorer and reports progress
 * through nested Activity objects. getTrace first calls the subclass's computeScore when no split
 * cell is cached, which fills midRow, midCol and midState, and then hands the rest of the progress
 * range to collectAlignment. alignRecursive splits a rectangle of the scoring grid at its middle
 * column with the scorer's findOptimum. It solves rectangles at or below a cell limit directly
 * with computePath and appends one step pair per path move to a shared list. reset marks the split
 * cell as unknown, so calls made after setAlignment or setTrace compute it again.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.List;

public abstract class AlignmentTaskBase extends AbstractProgressMeasurable
        implements AlignmentCandidate {
    /**
     * Static, so every task shares it; most branches in these classes take the path described in
     * these comments while it is zero.
     */
    public static int runCounter = 0;

    protected AlignmentAlgorithm2 scorer;
    /**
     * Cached split cell and state found by computeScore; midRow equal to -1 means it has not been
     * computed yet.
     */
    protected int midRow, midCol, midState;


    public AlignmentTaskBase(AlignmentAlgorithm2 algorithm) {
        this.scorer = algorithm;
        reset();
    }

    /**
     * start is not used: the child gets weight end - start, so the range 0.5 to 0.75 becomes a
     * child of weight 0.25. A null activity yields null, and callers pass that through.
     */
    protected Activity subActivity(Activity activity, double start, double end) {
        if (runCounter == 0) {
            if (activity == null) return null;
            return activity.getChildActivity(end - start);
        }
        return activity;
    }

    public AlignmentAlgorithm2 getScorer() {
        return this.scorer;
    }

    public void setAlignment(Object obj) {
        this.scorer.addTrace(obj);
        reset();
    }

    public void setTrace(Object trace) {
        this.scorer.addLog(trace);
        reset();
    }

    protected abstract int[][] collectAlignment(Activity p0);

    /**
     * Returns null if a stop is requested. Without a cached split, progress 0 to 0.5 goes to
     * computeScore and 0.5 to 1 goes to collectAlignment; with one, collectAlignment gets the
     * whole range.
     */
    public int[][] getTrace() {
        if (runCounter == 0) if (this.shouldStop()) return null;
        this.setProgress(0);
        double x = 0.0;
        if (runCounter == 0) if (!this.hasMidRow()) {
            x = 0.5;
            this.computeScore(this.subActivity(this.progressMeasurer, 0, x));
            if (runCounter == 0) if (this.shouldStop()) return null;
        }
        return this.collectAlignment(this.subActivity(this.progressMeasurer, x, 1));
    }

    /**
     * Builds the trace and converts it with fromTrace; returns null when a stop is requested after
     * tracing.
     */
    public Object getAlignment() {
        final int[][] trace = this.getTrace();
        Object result = this;
        if (runCounter == 0) {
            if (this.shouldStop()) return null;
            result = this.fromTrace(trace);
        }
        return result;
    }

    /**
     * Aligns the grid rectangle from cell (i1, j1) in state x1 to cell (i2, j2) in state x2,
     * appending steps to list in path order; limit is the largest cell count solved directly.
     */
    protected void alignRecursive(final List<int[]> list, final int i1, final int j1, final int x1, final int i2, final int j2, final int x2,
                                  final int limit, final Activity activity) {
        if (this.shouldStop()) return;
        if (runCounter == 0) {
            if (activity != null) activity.setProgress(0);
        } else activity.setProgress(0);
        boolean recurse = true;
        // For example, i from 0 to 99 and j from 0 to 199 gives 100 * 200 = 20000 cells.
        final int cells = (i2 - i1 + 1) * (j2 - j1 + 1);
        if (runCounter == 0) if (cells <= limit) {
            recurse = this.scorer instanceof ProgressMeasurable;
            if (runCounter == 0) {
                if (recurse) ((ProgressMeasurable) this.scorer).setActivity(activity);
                this.scorer.computePath(i1, j1, x1, i2, j2, x2);
                // recurse is reused here as the stop flag: when true, the method returns without
                // reading the path.
                recurse = this.shouldStop();
            }
            if (recurse) return;
            final int[] path_x = this.scorer.getPathI();
            final int[] path_y = this.scorer.getPathJ();
            // k starts at 1 because each step compares a path point with the one before it. A
            // coordinate that did not advance gives -1; otherwise it gives the index of the
            // element consumed. For example, i going from 3 to 4 while j stays at 7 adds {3, -1}.
            int k = 1;
            int stop;
            while (true) {
                if (k < path_x.length) {
                    int ll_i = -1, ll_j = -1;
                    stop = path_x[k];
                    if (runCounter != 0) break;
                    if (path_x[k] != path_x[k - 1]) ll_i = path_x[k] - 1;
                    if (path_y[k] != path_y[k - 1]) ll_j = path_y[k] - 1;
                    list.add(new int[]{ll_i, ll_j});
                    ++k;
                    continue;
                }
                stop = this.shouldStop() ? 1 : 0;
                break;
            }
            if (stop != 0) return;
            if (runCounter == 0) {
                if (activity != null) activity.setProgress(1);
            } else activity.setProgress(1);
            return;
        } else {
            // For large rectangles the scorer reports the middle-column search into the first half
            // of this activity.
            if (runCounter == 0) recurse = (this.scorer instanceof ProgressMeasurable);
            if (runCounter == 0)
                if (recurse) ((ProgressMeasurable) this.scorer).setActivity(this.subActivity(activity, 0.0, 0.5));
        }
        int j_mid = cells;
        // Midpoint column, for example j1 = 0 and j2 = 9 gives 4.
        if (runCounter == 0) j_mid = (j1 + j2) / 2;
        // findOptimum returns the row where the best path crosses column j_mid, and getBestJ gives
        // the state at that crossing.
        final int i_mid = this.scorer.findOptimum(i1, j1, x1, i2, j2, x2, j_mid);
        int x_mid = this.shouldStop() ? 1 : 0;
        if (runCounter == 0) {
            if (x_mid != 0) return;
            x_mid = this.scorer.getBestJ();
        }
        if (this.shouldStop()) return;
        if (runCounter == 0) {
            if (activity != null) activity.setProgress(0.5);
        } else activity.setProgress(0.5);
        // Each half gets a quarter of the progress. The left half is aligned before the right
        // half, so list entries stay in path order.
        final Activity firstHalf = this.subActivity(activity, 0.5, 0.75);
        this.alignRecursive(list, i1, j1, x1, i_mid, j_mid, x_mid, limit, firstHalf);
        final Activity secondHalf = this.subActivity(activity, 0.75, 1);
        this.alignRecursive(list, i_mid, j_mid, x_mid, i2, j2, x2, limit, secondHalf);
        if (this.shouldStop()) return;
        if (runCounter == 0) {
            if (activity != null) activity.setProgress(1);
        } else activity.setProgress(1);
    }

    public int getScore() {
        return this.computeScore(this.progressMeasurer);
    }

    protected abstract int computeScore(Activity p0);

    /**
     * Marks the split cell as unknown so the next getTrace runs computeScore again.
     */
    protected void reset() {
        this.midRow = -1;
    }

    protected boolean hasMidRow() {
        int state = this.midRow;
        if (runCounter == 0) state = state != -1 ? 1 : 0;
        return (state & 1) != 0;
    }
}
