package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;

import java.util.List;
import java.util.concurrent.Callable;

class PolymorphismDetectionAlgoClosure3
    implements Callable<Object>
{

    public Object call()
        throws Exception
    {
        cluster.startUndoAndEventBlock(owner.getName());
        cluster.startNoChildHistoriesBlock();
        if(polymorphismCount > 0)
        {
            if(owner.getParameterInterpreter().getAddTrack())
            {
                String s = owner.getParameterInterpreter().getTrackName();
                owner.addFeatureTrack(cluster, polymorphisms, s);
            }
            SequenceClusterConsensus sequenceclusterconsensus = cluster.getConsensus();
            // Without a consensus, features requested for the consensus are placed on the main sequence.
            boolean addToMain;
            if(sequenceclusterconsensus != null && owner.getParameterInterpreter().getAddFeaturesToReference())
                addToMain = true;
            else
                addToMain = cluster.getConsensus() == null && owner.getParameterInterpreter().getAddFeaturesToConsensus();
            if(addToMain)
            {
                Sequence sequence = cluster.getMainSequence();
                owner.addFeaturesToMain(cluster, polymorphisms);
                sequence.addHistory(owner.getFeaturesAddedHistoryEntry(polymorphismCount));
            }
            if(cluster.getConsensus() != null && owner.getParameterInterpreter().getAddFeaturesToConsensus())
            {
                owner.addFeaturesToConsensus(cluster, polymorphisms);
                cluster.getConsensus().getSequence().addHistory(owner.getFeaturesAddedHistoryEntry(polymorphismCount));
            }
        }
        cluster.endNoChildHistoriesBlock();
        if(!isClusterTopLevelObject)
            cluster.addHistory(owner.getPolymorphismsFoundHistoryEntry(polymorphismCount));
        cluster.endUndoAndEventBlock();
        return null;
    }

    PolymorphismDetectionAlgoClosure3(PolymorphismDetectionAlgo polymorphismdetectionalgo, AssemblySequenceCluster assemblysequencecluster, int i, List list, boolean flag)
    {
        super();
        owner = polymorphismdetectionalgo;
        cluster = assemblysequencecluster;
        polymorphismCount = i;
        polymorphisms = list;
        isClusterTopLevelObject = flag;
    }

    final AssemblySequenceCluster cluster;
    final int polymorphismCount;
    final List polymorphisms;
    final boolean isClusterTopLevelObject;
    final PolymorphismDetectionAlgo owner;
}
