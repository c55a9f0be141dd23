/*
 * Collects sequences into one new list: the list's read group can be set, cleanup is available,
 * and finish returns the built SequenceList.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Collects sequences into a new list.
 */
public interface SequenceListBuilder extends SequenceListAppender {

    void setReadGroup(ReadGroup readGroup);

    void cleanup();

    SequenceList finish();
}
