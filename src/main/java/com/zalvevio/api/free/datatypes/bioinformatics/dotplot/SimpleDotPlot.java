/*
 * Computes and keeps a grid of scores between window positions of two objects. The constructor
 * walks each diagonal of the grid: only its first cell is scored from scratch, and every later
 * cell comes from propagateScore on the cell before it. The getters read the finished grid.
 * writeReplace and restoreState move the grid, the limits and the two names to and from a
 * SimpleDotPlotValue.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.dotplot.SimpleDotPlotValue;

import java.io.ObjectStreamException;

/**
 * A computed dot plot: the score of every pair of window positions.
 */
public class SimpleDotPlot extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;
    static final String CLASS_KEY = "dot_plot";

    public static boolean b;

    /**
     * Indexed [x][y]; it starts empty so that width and height read 0 on an instance made by the
     * no-argument constructor.
     */
    private int[][] scores = new int[0][0];
    private int minimumLimit;
    private int maximumLimit;
    private String horizontalName;
    private String verticalName;

    public SimpleDotPlot() {
    }

    /** Computes the scores, each diagonal from its start on by propagation. */
    public SimpleDotPlot(DotPlotCalculator calculator) {
        // Negative sizes are clamped to 0, since new int[w][h] would throw
        // NegativeArraySizeException on them.
        int w = Math.max(0, calculator.getDataWidth()), h = Math.max(0, calculator.getDataHeight());
        scores = new int[w][h];
        // d = x - y names a diagonal, from -(h-1), which starts at (0,h-1), to w-1, which starts
        // at (w-1,0). For w=3 and h=2 the starts are (0,1), (0,0), (1,0) and (2,0), and stepping
        // each down-right reaches every cell exactly once.
        for (int d = -(h - 1); d < w; d++) {
            int x = Math.max(0, d), y = x - d;
            // This is true only when w or h is 0, where even the starting cell lies outside the
            // grid.
            if (x >= w || y >= h)
                continue;
            int s = calculator.getScore(x, y);
            scores[x][y] = s;
            for (x++, y++; x < w && y < h; x++, y++) {
                s = calculator.propagateScore(s, x, y);
                scores[x][y] = s;
            }
        }
        minimumLimit = calculator.getMinimumLimit();
        maximumLimit = calculator.getMaximumLimit();
        horizontalName = calculator.getHorizontalName();
        verticalName = calculator.getVerticalName();
        setName_withoutNotification(horizontalName + " / " + verticalName);
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public int getDataWidth() {
        return scores.length;
    }

    public int getDataHeight() {
        // With no columns there is no scores[0] to ask.
        return scores.length == 0 ? 0 : scores[0].length;
    }

    public int getScore(int x, int y) {
        return scores[x][y];
    }

    public int getMinimumLimit() {
        return minimumLimit;
    }

    public int getMaximumLimit() {
        return maximumLimit;
    }

    public String getHorizontalName() {
        return horizontalName;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleDotPlotValue value = new SimpleDotPlotValue();
        writeReplaceClcObject(value);
        value.scores = scores;
        value.minimumLimit = minimumLimit;
        value.maximumLimit = maximumLimit;
        value.horizontalName = horizontalName;
        value.verticalName = verticalName;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SimpleDotPlotValue value = (SimpleDotPlotValue) state;
        restoreStateClcObject(value);
        scores = value.scores;
        minimumLimit = value.minimumLimit;
        maximumLimit = value.maximumLimit;
        horizontalName = value.horizontalName;
        verticalName = value.verticalName;
    }
}
