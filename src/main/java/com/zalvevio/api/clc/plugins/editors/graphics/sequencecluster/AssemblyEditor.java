/*
 * Narrows the cluster editor contract to assembly data. The cluster and indexer getters override
 * the inherited ones with assembly-specific return types, and a second getter for the side panel
 * model is added.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;

/**
 * Editor for an assembly sequence cluster.
 */
public interface AssemblyEditor extends SequenceClusterEditor {

    /**
     * 
     * @return the AssemblySequenceCluster in the editor.
     */
    public AssemblySequenceCluster getCluster();

    /**
     * Overrides the inherited MultiIndexer getter, so ConsensusIndexer must be a MultiIndexer
     * subtype for this to compile.
     */
    public ConsensusIndexer getMultiIndexer();

    public AssemblySidePanelModel getAssemblySidePanelModel();
}
