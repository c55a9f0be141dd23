/*
 * Declares what an editor of a sequence cluster exposes: the cluster it views, a multi-indexer, a
 * global alignment with a refresh call, a match tracklet and an assembly side panel model. It
 * extends the general sequence editor contract with these cluster-level accessors.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public interface SequenceClusterEditor extends SequenceTypeEditor {

    /**
     * Get model this editor views
     * 
     * @return the model
     */
    public SequenceCluster getCluster();

    public MultiIndexer getMultiIndexer();

    public GlobalAlignment getGlobalAlignment();

    public MatchTracklet getMatchTracklet();

    /**
     * Returns nothing, so a refreshed alignment can only be read back through getGlobalAlignment.
     */
    public void refreshGlobalAlignment();

    public AssemblySidePanelModel getAssemblyModel();

}
