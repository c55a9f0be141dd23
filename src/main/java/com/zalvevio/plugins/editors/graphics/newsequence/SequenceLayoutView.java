/*
 * Is the row for one aligned or single sequence: its only layer is a plain AlignmentLayoutNode for
 * the sequence at its locator. It passes the position providers, editor, drawing node, child index
 * and size tracker it was given straight through. NewSequenceEditor creates one of these for each
 * sequence row of an alignment block.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentLayoutNode;

/**
 * The row of the single sequence of a sequence view.
 */
public class SequenceLayoutView extends SequenceRowGroup {

    public SequenceLayoutView(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, int childIndex, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, sizeTracker);
    }

    protected AlignmentLayoutNode createLayoutNode() {
        // The layer is created with the same locator, child index and size tracker as the row, so
        // it draws and sizes itself as that row's child.
        return new AlignmentLayoutNode(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, childIndex, sizeTracker);
    }
}
