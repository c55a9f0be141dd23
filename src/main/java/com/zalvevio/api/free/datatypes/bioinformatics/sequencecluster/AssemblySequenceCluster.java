package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A contig: reads assembled de novo into a consensus, or mapped to a reference.
 */
public interface AssemblySequenceCluster extends SequenceCluster, AssemblySequenceClusterSource {

    /**
     * @return true if the main sequence was made from the reads, false if the
     *         reads were mapped to a given reference (which then has a separate
     *         consensus)
     */
    boolean isDeNovoResult();
}
