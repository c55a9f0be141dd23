package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * A searcher that knows which sequence of an alignment its current hit is in.
 */
public interface AlignmentLocator {

    int getSequenceIndex();
}
