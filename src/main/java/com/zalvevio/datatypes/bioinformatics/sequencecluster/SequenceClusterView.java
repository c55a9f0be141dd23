/*
 * Declares a package-private interface that combines BlockChangeListener notifications for
 * ClcObject with read queries. Given a delegate list of ClcObject, implementations split it into
 * non-empty AssemblySequenceCluster views and empty-cluster Sequence views. They also expose long
 * match and paired-end counts, int sizes, and ClusterDigest lookup by index.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;

import java.util.List;

interface SequenceClusterView extends BlockChangeListener<ClcObject>
{

    boolean isDeNovoResult();

    List<AssemblySequenceCluster> getNonEmptyClusterView(List<ClcObject> delegate);

    List<Sequence> getEmptyClusterView(List<ClcObject> delegate);

    long getMatchCount();

    int getEmptyClusterCount();

    boolean knowsPairedEndCount();

    long getPairedEndCount();

    int size();

    ClusterDigest getDigest(int idx);

}
