package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The consensus of a cluster: a sequence aligned to the main sequence.
 */
public interface SequenceClusterConsensus {

    Sequence getSequence();

    /**
     * The consensus is the match side of this alignment, and the reference the main side.
     */
    LocalAlignment getLocalAlignment();

    boolean changeLocalAlignment(int start, int end, boolean[] mainFlags, boolean[] matchFlags);

    int setLocalAlignmentMainStartPosition(int position);

    int setLocalAlignmentMatchStartPosition(int position);
}
