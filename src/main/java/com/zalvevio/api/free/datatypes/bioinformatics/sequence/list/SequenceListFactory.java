/*
 * Declares the single entry point for creating sequence-list machinery. It creates builders for
 * one list or for one list per read group, each with a null variant, sequence consumers and
 * appenders over an existing list. It also creates empty nucleotide or protein lists and lists
 * filled from given sequences. Most creators come in pairs, one of which also takes a ReadGroup
 * for the new list.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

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

public interface SequenceListFactory {

    SequenceListBuilder createBuilder();

    SequenceListBuilder createNullBuilder();

    /**
     * The name is the only argument here, while the null variant takes none.
     */
    SequenceListBuilderByReadGroup createBuilderByReadGroup(String name);

    SequenceListBuilderByReadGroup createNullBuilderByReadGroup();

    SequenceListSequenceConsumer createSequenceConsumer();

    SequenceListSequenceConsumer createSequenceConsumer(ReadGroup readGroup);

    /**
     * Works on a list that already exists, unlike the builders, which produce a new one.
     */
    SequenceListAppender createAppender(SequenceList sequenceList);

    NucleotideSequenceList createEmptyNucleotideSequenceList();

    NucleotideSequenceList createEmptyNucleotideSequenceList(ReadGroup readGroup);

    ProteinSequenceList createEmptyProteinSequenceList();

    ProteinSequenceList createEmptyProteinSequenceList(ReadGroup readGroup);

    /**
     * The varargs forms take sequences already in hand; the Iterator forms below pull them one by
     * one, so the sequences need not all be held at once.
     */
    SequenceList createSequenceListWith(String name, BasicSequence... sequences);

    SequenceList createSequenceListWith(ReadGroup readGroup, String name, BasicSequence... sequences);

    SequenceList createSequenceListWith(String s, Iterator<BasicSequence> basicSequenceIterator);

    SequenceList createSequenceListWith(ReadGroup readGroup, String name, Iterator<BasicSequence> sequenceIterator);
}
