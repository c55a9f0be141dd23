/*
 * Accepts sequences and only counts them, without keeping them. finish returns an empty nucleotide
 * list tagged with the last read group set, whatever was added. flush and cleanup do nothing.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * A builder that drops the sequences; it counts them and gives an empty list.
 */
final class NullSequenceListBuilder implements SequenceListBuilder {

    private int count;
    private ReadGroup readGroup;

    public void addSequence(BasicSequence sequence) {
        count++;
    }

    public void flush() {
    }

    public int getSequenceCount() {
        return count;
    }

    public void setReadGroup(ReadGroup readGroup) {
        this.readGroup = readGroup;
    }

    public void cleanup() {
    }

    public SequenceList finish() {
        // Each call makes a new empty list; the count is available only through getSequenceCount.
        return FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList(readGroup);
    }
}
