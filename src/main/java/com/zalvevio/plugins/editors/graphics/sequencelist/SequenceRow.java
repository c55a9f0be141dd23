/*
 * Drawing node for one list entry: it is located by an IndexSequenceLocator built from its index
 * and draws the features of the sequence at that index. Those features come from a
 * StrandFeatureProvider over the sequence that is fetched, by index, from the owning
 * SequenceListPanel.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.StrandFeatureProvider;

/**
 * Drawing node for one sequence in the sequence list.
 *
 */
public class SequenceRow
extends AlignmentLayoutNode
{
    /**
     * Position of the sequence in the list; it must be a valid index for the list, because
     * createFeatureProvider passes it to getSequence.
     */
    private final int index;

    public SequenceRow(
        PositionProvider       letterPositionProvider,
        PositionProvider       linePositionProvider,
        AbstractLinearSequenceTypeEditor  editor,
        AlignmentDrawingNode   drawingNode,
        int                    index,
        ChildSizeTracker       sizeTracker)
    {
        super(
            letterPositionProvider,
            linePositionProvider,
            editor,
            drawingNode,
            IndexSequenceLocator.valueOf(index),
            0,
            sizeTracker);

        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    @Override
    protected FeatureProvider createFeatureProvider(AlignmentDrawingNode drawingNode)
    {
        // The cast requires the drawing node to be a SequenceListPanel; the row holds only an
        // index, so the sequence is looked up when the provider is created.
        return new StrandFeatureProvider(
            ((SequenceListPanel) drawingNode).getSequenceList().getSequence(getIndex()));
    }
}
