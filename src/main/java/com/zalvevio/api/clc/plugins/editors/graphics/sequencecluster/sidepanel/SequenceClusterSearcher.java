/*
 * A searcher that can be bound to a sequence cluster and that exposes a sequence locator, adding
 * both to the inherited Searcher contract.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public interface SequenceClusterSearcher extends Searcher {

    public void setSequenceCluster(final SequenceCluster sequenceCluster);

    public SequenceLocator getSequenceLocator();

}
