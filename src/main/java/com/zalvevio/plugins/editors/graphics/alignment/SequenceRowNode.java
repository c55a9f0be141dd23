package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * One row of a list of sequence rows: the drawing of the sequence of a locator along the
 * positions, laid out again when the scale changes.
 */
public abstract class SequenceRowNode extends SequentialChildNode implements ScalingSensitiveLayouter {

    protected final AbstractLinearSequenceTypeEditor editor;
    protected final SequenceLocator locator;
    protected final RowListNode rowList;

    protected SequenceRowNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            SequenceLocator locator, RowListNode rowList) {
        // Only the position providers go to the base class; editor, locator and list are kept here
        // for subclasses.
        super(letterPositionProvider, linePositionProvider);
        this.editor = editor;
        this.locator = locator;
        this.rowList = rowList;
    }

    public SequenceLocator getLocator() {
        return locator;
    }
}
