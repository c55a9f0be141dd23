package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A sequence cluster holding the hits of a BLAST search against its main
 * sequence. Its matches are shown without their unaligned ends.
 */
public interface BlastSequenceCluster extends SequenceCluster {
}
