package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.List;

/**
 * An object holding one or more assembly clusters (a contig, a list of contigs
 * or a contig table).
 */
public interface AssemblySequenceClusterSource {

    List<AssemblySequenceCluster> getClusters();
}
