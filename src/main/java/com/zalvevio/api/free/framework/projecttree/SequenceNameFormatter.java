package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** Makes the label a view shows for a sequence. */
public interface SequenceNameFormatter {

    /**
     * Returns the text shown for the sequence; the view does not change it.
     */
    String getName(Sequence sequence);
}
