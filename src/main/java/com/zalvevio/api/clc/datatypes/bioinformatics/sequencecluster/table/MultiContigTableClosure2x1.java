package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

import java.util.Iterator;

class MultiContigTableClosure2x1 implements Mapper<AssemblySequenceCluster, Iterator<BasicSequence>> {
    final SequenceType type;
    final MultiContigTableClosure2 accessor;

    MultiContigTableClosure2x1(MultiContigTableClosure2 accessor, SequenceType sequenceType) {
        this.accessor = accessor;
        this.type = sequenceType;
    }

    @Override
    public Iterator<BasicSequence> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
        return assemblySequenceCluster.getBasicSequenceAccessor().getBasicSequenceIterator(this.type);
    }
}
