package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

/**
 * A BasicSequenceAccessor that reports the sequences in the table.
 */
class MultiContigTableClosure2 extends AbstractBasicSequenceAccessor
{
    private final IoList<AssemblySequenceCluster> clusters; // checked out from the table's lazy list
    private final long matchCount;
    private final long pairedEndCount;
    private final int consensusCount;
    final MultiContigTable owner;

    MultiContigTableClosure2(final MultiContigTable owner) {
        super();
        this.owner = owner;
        this.clusters = this.owner.mcLazyList.checkOut();
        if (this.owner.statistics != null)
        {
            this.matchCount = this.owner.statistics.getMatchCount();
        }
        else
        {
            this.matchCount = this.countMatches();
        }
        if (this.owner.statistics != null)
        {
            this.pairedEndCount = this.owner.statistics.getPairedEndCount();
        }
        else
        {
            this.pairedEndCount = -1l;
        }
        if (this.owner.statistics != null)
        {
            this.consensusCount = this.owner.statistics.getConsensusCount();
        }
        else
        {
            this.consensusCount = this.countConsensus();
        }
        return;
    }
    
    private long countMatches() {
        long matches = 0;
        for (MultiContigTableRecord rec : this.owner.records)
        {
            matches += rec.getReadCount();
        }
        return matches;
    }
    
    private int countConsensus() {
        int consensus = 0;
        for (MultiContigTableRecord rec : this.owner.records)
        {
            // Each record with a non-empty reference has a consensus sequence
            consensus += ((rec.getLenReference() != 0) ? 1 : 0);
        }
        return consensus;
    }
    
    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return this.owner;
    }
    
    public long getBasicSequenceCount(final SequenceType type) {
        long code;
        switch (type)
        {
        case ALL:
            code = this.clusters.size() + this.consensusCount + this.matchCount;
            break;

        case REGULAR:
            code = this.matchCount;
            break;

        case SPECIAL:
            code = this.clusters.size() + this.consensusCount;
            break;

        default:
            throw new IllegalArgumentException("" + type);

        }
        return code;
    }
    
    public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new MultiContigTableClosure2x1(this, type)));
    }
    
    public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new MultiContigTableClosure2x2(this, type)));
    }
    
    public boolean knowsGroupedBasicSequenceCounts() {
        return this.owner.statistics != null;
    }
    
    @Override
    public long getGroupedBasicSequenceCount(final SequenceType type, final int groupIndex) {
        if ((groupIndex < 1) || (groupIndex > 2))
        {
            return 0l;
        }
        if (this.owner.statistics == null)
        {
            long count = 0;
            for (final AssemblySequenceCluster cluster : this.clusters)
            {
                count += ((BasicSequenceAccessible) cluster).getBasicSequenceAccessor().getGroupedBasicSequenceCount(type, groupIndex);
            }
            return count;
        }
        switch (type)
        {
        case ALL:
            return (groupIndex == 1) ? (this.clusters.size() + this.consensusCount + this.matchCount - this.pairedEndCount) : this.pairedEndCount;

        case REGULAR:
            return (groupIndex == 1) ? (this.matchCount - this.pairedEndCount) : this.pairedEndCount;

        case SPECIAL:
            return (groupIndex == 1) ? (this.clusters.size() + this.consensusCount) : 0;

        default:
            throw new IllegalArgumentException("" + type);

        }
    }
    
    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new MultiContigTableClosure2x3(this, type)));
    }
    
}
