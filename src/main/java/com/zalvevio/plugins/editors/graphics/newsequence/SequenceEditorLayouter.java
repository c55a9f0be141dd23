/*
 * Lays out the row of a single-sequence node by reusing the alignment layouter and replacing only
 * the sequence block it creates.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentSequenceLayouter;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlock;
import com.zalvevio.plugins.editors.graphics.sequence.SingleSequenceBlock;

public class SequenceEditorLayouter extends AlignmentSequenceLayouter {

	@Override
	protected SequenceBlock createSequenceBlock(AlignmentDrawingNode container) {
		// Casts the container to SequenceEditorNode, so this layouter can only be used with nodes
		// of that type; the block it builds wraps just that node's sequence.
		return new SingleSequenceBlock(((SequenceEditorNode)container).getSequence());
	}

	public SequenceEditorLayouter(PositionProvider horizontalProviderLeft, PositionProvider horizontalProviderRight, AbstractLinearSequenceTypeEditor c, AlignmentDrawingNode node, SequenceLocator sl, int j, ChildSizeTracker temp) {
		// Passes every argument unchanged to the alignment layouter.
		super(horizontalProviderLeft, horizontalProviderRight, c, node, sl, j, temp);
	}
}
