package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Color;

/**
 * Shows the restriction sites of chosen cutters on sequences, linear and circular.
 */
public interface RestrictionSiteInfoProvider extends SequenceCutterInfoProvider, NameModeInfoProvider, GraphInfoProvider {

    /** The colour of the cutter with the given index. */
    Color getColor(int index);

    /** The node drawing the sites around a circular sequence. */
    ChildDrawingNode getCircularNode(PositionProvider provider, SequenceTypeEditor editor, Sequence sequence);
}
