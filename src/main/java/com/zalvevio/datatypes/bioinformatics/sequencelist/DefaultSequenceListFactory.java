/*
 * Creates sequence lists and the builders, consumers and appenders that fill them, and supplies
 * the resolvables that map stored list and statistics value classes to fresh objects. The
 * createSequenceListWith overloads drive a new SequenceListBuilderImpl: they set the read group,
 * add the sequences in order, call finish, and then set the name, if one is given, between
 * startNoUndoBlock and endNoUndoBlock. The static cancelled flag is shared state that those
 * overloads and PairedReadGroupUpdater read once per call. Overloads without a read group pass
 * null for it.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilderByReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DefaultSequenceListFactory implements SequenceListFactory
{
    /**
     * Mutable global flag, read once at the start of each createSequenceListWith call and of
     * PairedReadGroupUpdater.update; when it reads true, the loops below stop adding sequences.
     */
    public static boolean cancelled;

    public SequenceListBuilder createBuilder()
    {
        return new SequenceListBuilderImpl();
    }

    public SequenceListBuilder createNullBuilder()
    {
        return new NullSequenceListBuilder();
    }

    public SequenceListBuilderByReadGroup createBuilderByReadGroup(String name)
    {
        return new ReadGroupSequenceListBuilder(name);
    }

    /**
     * Returns one shared instance rather than a new object; sharing is possible because that
     * builder holds no state.
     */
    public SequenceListBuilderByReadGroup createNullBuilderByReadGroup()
    {
        return EMPTY_BUILDER_BY_READ_GROUP;
    }

    public SequenceListSequenceConsumer createSequenceConsumer()
    {
        return new DefaultSequenceListSequenceConsumer();
    }

    public SequenceListSequenceConsumer createSequenceConsumer(ReadGroup readGroup)
    {
        return new DefaultSequenceListSequenceConsumer(readGroup);
    }

    /**
     * The list must be an AbstractSequenceList, or the cast throws ClassCastException.
     */
    public SequenceListAppender createAppender(SequenceList sequenceList)
    {
        return new SequenceListAppenderImpl((AbstractSequenceList) sequenceList);
    }

    public NucleotideSequenceList createEmptyNucleotideSequenceList()
    {
        return createEmptyNucleotideSequenceList(null);
    }

    public NucleotideSequenceList createEmptyNucleotideSequenceList(ReadGroup readGroup)
    {
        return new NucleotideSequenceListImpl(100, readGroup);
    }

    public ProteinSequenceList createEmptyProteinSequenceList()
    {
        return createEmptyProteinSequenceList(null);
    }

    public ProteinSequenceList createEmptyProteinSequenceList(ReadGroup readGroup)
    {
        return new ProteinSequenceListImpl(100, readGroup);
    }

    public SequenceList createSequenceListWith(String name, BasicSequence... sequences)
    {
        return createSequenceListWith(null, name, sequences);
    }

    /**
     * Sequences are added in argument order, and an empty array gives whatever finish returns for
     * no input; with a null name the finished list is returned as is, with no undo block opened.
     */
    public SequenceList createSequenceListWith(ReadGroup readGroup, String name, BasicSequence... sequences)
    {
        boolean b;
        // Read once into a local, so a change to cancelled while the loop runs does not stop it.
        b = cancelled;
        SequenceListBuilder builder = new SequenceListBuilderImpl();
        builder.setReadGroup(readGroup);
        for (BasicSequence sequence : sequences)
            if (b)
                break;
            else
                builder.addSequence(sequence);

        SequenceList sequenceList = builder.finish();
        if (!b)
        {
            if (name == null)
                return sequenceList;
            sequenceList.startNoUndoBlock();
            sequenceList.setName(name);
        }
        sequenceList.endNoUndoBlock();
        return sequenceList;
    }

    public SequenceList createSequenceListWith(String s, Iterator<BasicSequence> basicSequenceIterator)
    {
        return createSequenceListWith(null, s, basicSequenceIterator);
    }

    public SequenceList createSequenceListWith(ReadGroup readGroup, String name, Iterator<BasicSequence> sequenceIterator)
    {
        boolean b;
        b = cancelled;
        SequenceListBuilder builder = new SequenceListBuilderImpl();
        builder.setReadGroup(readGroup);
        // The hasNext and flag tests run before next, so next is never called on an exhausted
        // iterator; addSequence runs as the update clause after each passing test.
        for (; sequenceIterator.hasNext() && !b; builder.addSequence(sequenceIterator.next()));
        SequenceList sequenceList = builder.finish();
        if (!b)
        {
            if (name == null)
                return sequenceList;
            sequenceList.startNoUndoBlock();
            sequenceList.setName(name);
        }
        sequenceList.endNoUndoBlock();
        return sequenceList;
    }

    public static Collection<Resolvable> createResolvables()
    {
        // Six resolvables in a fixed order; both nucleotide value kinds resolve to
        // NucleotideSequenceListImpl, both protein kinds to ProteinSequenceListImpl, and both
        // statistics kinds to DefaultSequenceListStatistics.
        return CreateList.<Resolvable>with(new NucleotideSequenceListResolvable()).and(new ProteinSequenceListResolvable()).and(new NucleotideLazySequenceListResolvable()).and(new ProteinLazySequenceListResolvable()).and(new DefaultSequenceListStatisticsValueResolvable()).and(new DefaultSequenceListStatisticsValue2Resolvable()).done();
    }

    public DefaultSequenceListFactory()
    {
    }

    /**
     * Rejects every read by returning false from both add methods, reports that it consumes no
     * reads, and finishes with an empty immutable list.
     */
    public static final SequenceListBuilderByReadGroup EMPTY_BUILDER_BY_READ_GROUP = new SequenceListBuilderByReadGroup() {

        public boolean addSingle(ReadGroup readGroup, BasicSequence sequence)
        {
            return false;
        }

        public boolean addPair(ReadGroup readGroup, BasicSequence sequence, BasicSequence sequence1)
        {
            return false;
        }

        public boolean consumesReads()
        {
            return false;
        }

        public void cleanup()
        {
        }

        public List<SequenceList> finish()
        {
            return Collections.emptyList();
        }

    }
;

}
