package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Shows the matches of motifs on sequences, linear and circular.
 */
public interface MotifInfoProvider extends NameModeInfoProvider, GraphInfoProvider {

    /** The node drawing the motif matches around a circular sequence. */
    ChildDrawingNode getCircularNode(PositionProvider provider, SequenceTypeEditor editor, Sequence sequence);
}
