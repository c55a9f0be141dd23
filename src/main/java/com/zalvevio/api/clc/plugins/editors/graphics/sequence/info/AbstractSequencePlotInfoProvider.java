/*
 * Turns a per-position float value of one sequence into plot values, aggregates, graph colors and
 * background or foreground colors. Subclasses supply getValue(Sequence,int) and may override
 * showForSequence and getAggregateValues. Before any subclass hook is called, the final methods
 * convert indexer positions to sequence positions. Colors come from a ColorCalculator that the
 * constructor builds with this provider and the inherited color models.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * This is an abstract implementation of the
 * {@link SequencePlotInfoProvider} providing functionality that is
 * shared between many {@link SequencePlotInfoProvider}s.
 */
public abstract class AbstractSequencePlotInfoProvider extends AbstractPlotInfoProvider implements SequencePlotInfoProvider, SequenceColorInfoProvider {

    /**
     * Built once per instance; getGraphColor, getBgColor and getFgColor all delegate to it, each
     * passing 1 as the last argument.
     */
    private final ColorCalculator<BasicIndexer> calculator;

    public AbstractSequencePlotInfoProvider(WorkbenchManager workbenchManager, ColorGradient[] colorGradients, String id, String name) {
        super(workbenchManager, colorGradients, id, name);
        // Runs after super(...) so that bgColorModel and fgColorModel are passed as the superclass
        // constructor left them.
        calculator = new ColorCalculator<BasicIndexer>(this, bgColorModel, fgColorModel);
    }

    /**
     * Subclass hook that receives a sequence position already converted from indexer coordinates
     * by the final methods below.
     */
    protected abstract float getValue(Sequence sequence, int position);

    @Override
    public Set<Aggregate> getSupportedAggregates() {
        // Returns a new empty set, so no aggregate is reported as supported unless a subclass
        // overrides this.
        return EnumSet.noneOf(Aggregate.class);
    }

    /**
     * Computes the aggregates for the given interval. Called from
     * {@link #getAggregateValuesNoNan(BasicIndexer,int,int,Map)} when the
     * interval covers more than one sequence position.
     * By default it throws an {@link UnsupportedOperationException}.
     */
    protected void getAggregateValues(Sequence sequence, int first, int last, Map<Aggregate, Float> aggregateValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCanvasName() {
        return getName();
    }

    /**
     * Returns true if this info provider is usable on the specified
     * sequence. When it returns false, no background or foreground
     * colors are provided for the sequence.
     *
     * @param sequence the sequence to check compatibility with.
     */
    public boolean showForSequence(Sequence sequence) {
        // The default accepts every sequence, so colors are suppressed only when a subclass
        // overrides this; it is consulted only when useFastPath is false.
        return true;
    }

    /** Returns the label used for the graph.
     *
     * @return the graph label.
     */
    @Override
    public String getGraphLabel() {
        return graphLabel;
    }
    /**
     * Computed once when the class loads; every instance returns this same interned string from
     * getGraphLabel.
     */
    private static final String graphLabel = decode("");

    // Decodes a string stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key repeats every five characters, so index 7 uses key 103 (7 % 5 = 2); XOR is its
        // own inverse, so decoding twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    @Override
    public final float getValue(BasicIndexer indexer, int position, int coverageEncoding) {
        int sequencePosition = indexer.getSequencePosition(position);
        // A negative indexer result is treated as having no sequence position, so the value is NaN
        // instead of a subclass call.
        if (sequencePosition < 0) {
            return Float.NaN;
        }

        return getValue(indexer.getSequence(), sequencePosition);
    }

    @Override
    public final float getValueNoNan(BasicIndexer indexer, int position, int coverageEncoding) {
        int sequencePosition = indexer.getSequencePosition(position);
        // The complement maps a negative index n to -n-1: -1 becomes 0 and -3 becomes 2, giving a
        // non-negative position instead of NaN.
        if (!AbstractInfoProvider.useFastPath && sequencePosition < 0) {
            sequencePosition = ~sequencePosition;
        }
        return getValue(indexer.getSequence(), sequencePosition);
    }

    @Override
    public final Color getGraphColor(BasicIndexer indexer, int position, int coverageEncoding) {
        // Gets the relative value through the calculator and maps it through graphColorModel.
        float value = calculator.getRelativeValueNoNan(indexer, position, 1);
        return graphColorModel.getColor(value);
    }

    @Override
    public final void getAggregateValuesNoNan(BasicIndexer indexer, int first, int last, Map<Aggregate, Float> aggregateValues) {
        Sequence sequence = indexer.getSequence();
        // Both ends are converted from alignment coordinates with the same indexer.
        int sequenceFirst = RegionTools.convertFromAlignmentCoordinates(first, indexer);
        int sequenceLast = RegionTools.convertFromAlignmentCoordinates(last, indexer);

        // When the range covers one sequence position, all three aggregates equal that value: 0.4
        // gives a minimum, average and maximum of 0.4. The default getAggregateValues, which
        // throws, is not called unless useFastPath is true.
        if (sequenceFirst == sequenceLast) {
            float value = getValue(sequence, sequenceFirst);
            aggregateValues.put(Aggregate.MINIMUM, value);
            aggregateValues.put(Aggregate.AVERAGE, value);
            aggregateValues.put(Aggregate.MAXIMUM, value);
            if (!AbstractInfoProvider.useFastPath) {
                return;
            }
        }
        // Wider ranges go to the subclass hook, so a provider used on multi-position ranges must
        // override getAggregateValues.
        getAggregateValues(sequence, sequenceFirst, sequenceLast, aggregateValues);
    }

    @Override
    public final Color getBgColor(BasicIndexer ind, int position, boolean suggestion) {
        // A null result means no special color for this position.
        if (!AbstractInfoProvider.useFastPath && !showForSequence(ind.getSequence())) {
            return null;
        }
        return calculator.getBgColor(ind, position, 1);
    }

    @Override
    public final Color getFgColor(BasicIndexer ind, int position, boolean suggestion) {
        if (!AbstractInfoProvider.useFastPath && !showForSequence(ind.getSequence())) {
            return null;
        }
        return calculator.getFgColor(ind, position, 1);
    }
}
