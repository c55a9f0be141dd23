/*
 * Is a row layouter for one sequence, whose addLayers puts exactly one child into the row: the
 * layout node returned by the subclass's createLayoutNode. The constructor only forwards its
 * arguments to AlignmentRowLayouter. Subclasses decide what the row draws, such as a sequence
 * layer in SequenceLayoutView or a graph node for alignment graph rows.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;

/**
 * A row holding the layers of one sequence, made by the subclass.
 */
public abstract class SequenceRowGroup extends AlignmentRowLayouter {

    protected SequenceRowGroup(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, int childIndex, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, sizeTracker);
    }

    /** The layers of the sequence. */
    protected abstract AlignmentLayoutNode createLayoutNode();

    protected void addLayers() {
        // Each call creates a new layout node and adds it as a child.
        addChild(createLayoutNode());
    }
}
