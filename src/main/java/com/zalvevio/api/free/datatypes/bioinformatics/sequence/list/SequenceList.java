package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.List;

/**
 * A list of sequences of one alphabet, stored in blocks.
 */
public interface SequenceList extends ClcObject, BasicSequenceAccessible {

    int size();

    boolean isEmpty();

    /**
     * index is a position in the list, the kind of value getSequenceNumber returns for a found id.
     */
    Sequence getSequence(int index);

    BasicSequence getBasicSequence(int index);

    /** The index of the sequence with the id, or -1. */
    int getSequenceNumber(String id);

    MovableSequenceIterator getSequenceIterator();

    List<Sequence> asListOfSequences();

    IoList<BasicSequence> asIoListofBasicSequences();

    Alphabet getAlphabet();

    boolean isNucleotide();

    ReadGroup getReadGroup();

    SequenceListStatistics getStatistics();

    /** The sequence that is selected in views of the list, or null. */
    Sequence getActiveSequence();

    boolean canImport(Object object);

    void addClcObjects(List<Sequence> sequences);

    void setName(String name);

    /**
     * Gives a new list of the same kind holding none of this list's sequences.
     */
    SequenceList createEmptyObject();

    /**
     * The number of sequences per storage block, since the list keeps its sequences in blocks.
     */
    int getBlockSize();
}
