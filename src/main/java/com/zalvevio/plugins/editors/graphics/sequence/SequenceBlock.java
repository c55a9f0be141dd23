package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

/**
 * The sequences a row of a sequence view is laid out for.
 */
public interface SequenceBlock {

    /**
     * SingleSequenceBlock returns a one-element list here.
     */
    List<Sequence> getSequences();
}
