package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;

/**
 * A graph drawn along the positions of a sequence or alignment, between minY and maxY.
 */
public abstract class SequenceGraphLayer extends SequentialChildNode {

    /**
     * minY and maxY bound the drawn graph vertically; they go straight to SequentialChildNode.
     */
    public SequenceGraphLayer(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, double minY, double maxY) {
        super(letterPositionProvider, linePositionProvider, minY, maxY);
    }

    /**
     * Leaves the vertical bounds to the SequentialChildNode defaults.
     */
    public SequenceGraphLayer(PositionProvider letterPositionProvider, PositionProvider linePositionProvider) {
        super(letterPositionProvider, linePositionProvider);
    }
}
