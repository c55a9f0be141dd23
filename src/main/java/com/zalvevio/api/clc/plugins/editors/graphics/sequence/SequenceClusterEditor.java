/*
 * Extends the sequence editor contract with access to a cluster, its global alignment and a
 * multi-indexer, plus a call to refresh that alignment.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public interface SequenceClusterEditor
    extends SequenceTypeEditor
{

    public abstract void refreshGlobalAlignment();

    public abstract GlobalAlignment getGlobalAlignment();

    public abstract SequenceCluster getCluster();

    public abstract MultiIndexer getMultiIndexer();
}
