/*
 * Fills a row with one AlignmentLayoutNode per sequence of the block a subclass supplies, in block
 * order; AlignmentRowLayouter.populate() then lays each node out and stacks them.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlock;

/**
 * A row with the layers of each sequence of a block, under each other.
 */
public abstract class AlignmentSequenceLayouter extends AlignmentRowLayouter {

    protected AlignmentSequenceLayouter(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, int childIndex, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, sizeTracker);
    }

    /** The sequences of the row. */
    protected abstract SequenceBlock createSequenceBlock(AlignmentDrawingNode container);

    protected void addLayers() {
        for (Sequence sequence : createSequenceBlock(drawingNode).getSequences()) {
            SequenceLocator l = drawingNode.indexer.getSequenceLocator(sequence);
            // A sequence that has no locator in the indexer uses the row's own locator. Each node
            // reports its size changes to the tracker given to the row, not to the row itself.
            addChild(new AlignmentLayoutNode(letterPositionProvider, linePositionProvider, editor, drawingNode, l == null ? locator : l, childIndex, sizeTracker));
        }
    }
}
