/*
 * Declares a cleanupable manager that hands out indexed match consumers and, once consuming is
 * started and finished, returns the resulting list of cluster builders.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.List;

public interface SequenceClusterBuildManager extends Cleanupable {

    public MatchConsumer addMatchConsumer(int clusterCount);

    public int getMatchConsumerCount();

    public MatchConsumer getMatchConsumer(int index);

    public void startConsuming();

    public List<SequenceClusterBuilder> finishConsuming();
}
