/*
 * Provides colours and aggregates for a graph computed per alignment column. One ColorCalculator,
 * built over this provider's own values and the inherited background and foreground gradients,
 * scales column values against the limits and maps them to cell colours, while graph colours come
 * from the graph gradient.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of graph providers computed per alignment column.
 */
public abstract class AbstractAlignmentPlotInfoProvider extends AbstractPlotInfoProvider implements AlignmentPlotInfoProvider, AlignmentColorInfoProvider {

    private final ColorCalculator<MultiIndexer> calculator;

    public AbstractAlignmentPlotInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, String id, String name) {
        super(manager, gradients, id, name);
        // Built after super so the gradient models exist; this provider is the evaluator the
        // calculator reads values and limits from.
        calculator = new ColorCalculator<MultiIndexer>(this, bgColorModel, fgColorModel);
    }

    public String getCanvasName() {
        return getName();
    }

    public Set<Aggregate> getSupportedAggregates() {
        return EnumSet.of(Aggregate.MINIMUM, Aggregate.AVERAGE, Aggregate.MAXIMUM);
    }

    public float getValueNoNan(MultiIndexer indexer, int position, int aggregate) {
        float value = getValue(indexer, position, aggregate);
        // A NaN value becomes the minimum limit, so a column without a value draws at the bottom
        // of the graph.
        return Float.isNaN(value) ? getMinimumLimit(indexer) : value;
    }

    /** Minimum, average and maximum of the column values from start to end, both included. */
    public void getAggregateValuesNoNan(MultiIndexer indexer, int start, int end, Map<Aggregate, Float> aggregates) {
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        double sum = 0;
        int n = 0;
        // Reads aggregate 0 for each column from start to end; values 1, 2 and 6 give minimum 1,
        // average 3 and maximum 6, with the sum kept as a double.
        for (int i = start; i <= end; i++) {
            float v = getValueNoNan(indexer, i, 0);
            min = Math.min(min, v);
            max = Math.max(max, v);
            sum += v;
            n++;
        }
        // An empty range, with start after end, leaves the map untouched.
        if (n == 0) {
            return;
        }
        aggregates.put(Aggregate.MINIMUM, min);
        aggregates.put(Aggregate.AVERAGE, (float) (sum / n));
        aggregates.put(Aggregate.MAXIMUM, max);
    }

    public Color getGraphColor(MultiIndexer indexer, int pos, int indPos) {
        return graphColorModel.getColor(calculator.getRelativeValueNoNan(indexer, pos, indPos));
    }

    public Color getFgColor(MultiIndexer indexer, SequenceLocator sindex, int pos, int indPos, boolean forceDarkForeground) {
        return calculator.getFgColor(indexer, pos, indPos);
    }

    public Color getBgColor(MultiIndexer indexer, SequenceLocator sindex, int pos, int indPos, boolean forceDarkForeground) {
        return calculator.getBgColor(indexer, pos, indPos);
    }
}
