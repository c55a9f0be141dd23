/*
 * Builds one SequenceList per read group as single reads or pairs are added. Each add reports a
 * boolean, consumesReads reports a boolean, and finish returns all built lists.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.List;

/**
 * Collects reads into one list per read group.
 */
public interface SequenceListBuilderByReadGroup {

    boolean addSingle(ReadGroup readGroup, BasicSequence sequence);

    boolean addPair(ReadGroup readGroup, BasicSequence first, BasicSequence second);

    boolean consumesReads();

    void cleanup();

    List<SequenceList> finish();
}
