package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * The match consumer of one cluster under construction, handed back by
 * {@link SequenceClusterBuildManager#finishConsuming()} once all matches are in.
 */
public interface SequenceClusterBuilder extends MatchConsumer {
}
