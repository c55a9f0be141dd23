package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

/**
 * A list of contigs: the result of an assembly or read mapping to several references.
 */
public interface SequenceClusterList extends ClcObject, AssemblySequenceClusterSource, BasicSequenceAccessible {

    TypedClcTableModel getTableModel();

    int size();

    /**
     * True when the list comes from a de novo assembly rather than from mapping reads to several
     * references.
     */
    boolean isDeNovoResult();

    /** The references no read was mapped to. */
    List<Sequence> getEmptyClusters();

    /** The clusters and the empty references, in order. */
    List<ClcObject> getAllClusters();

    /** The lengths of the main sequences of all clusters, the empty ones included. */
    int[] getMainSequenceLengths();
}
