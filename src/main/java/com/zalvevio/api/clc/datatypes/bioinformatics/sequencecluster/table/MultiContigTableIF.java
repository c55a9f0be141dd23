/*
 * Declares per-contig access to a contig table: each cluster index leads to a record of figures
 * and an observed cluster, next to the record count, the table's kind and an array of main
 * sequence lengths.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;

/**
 * A table of contigs with one record of figures per contig.
 */
public interface MultiContigTableIF extends SequenceClusterList, BasicSequenceAccessible {

    MultiContigTableRecord getRecord(int clusterIndex);

    int getRecordCount();

    AssemblySequenceCluster getObservedCluster(int clusterIndex);

    TableType getTableType();

    int[] getMainSequenceLengths();
}
