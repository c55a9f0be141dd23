package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

import java.util.Iterator;

class MultiContigTableClosure2x3
implements Mapper<AssemblySequenceCluster, Iterator<BasicSequenceAccessor.BasicSequenceGroup>> {

    final SequenceType type;
    final MultiContigTableClosure2 accessor;

    MultiContigTableClosure2x3(MultiContigTableClosure2 accessor, SequenceType sequenceType) {
        this.accessor = accessor;
        this.type = sequenceType;
    }

    @Override
    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
        return assemblySequenceCluster.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(this.type);
    }
}
