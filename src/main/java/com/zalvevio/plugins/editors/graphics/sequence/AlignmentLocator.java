package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;

/**
 * A searcher that knows which sequence of an alignment its current hit is in.
 */
public interface AlignmentLocator extends Searcher {

    /** The index of the sequence of the current hit, -1 when there is none. */
    int getCount();

    /**
     * Implementors define only getCount; the sequence index is the same value.
     */
    default int getSequenceIndex() {
        return getCount();
    }
}
