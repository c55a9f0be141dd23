package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.persistence.model.IdentifiedData;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A LocalAlignment allowing split alignments. This is useful to allow a read to
 * align to multiple places on the reference sequence as in paired end reads.
 *
 */
public interface ScatteredLocalAlignment extends ClcObjectContainer, CompoundLocalAlignment, IdentifiedData {

    public String getId();

    public BasicSequence getBasicSequence();

    public Sequence getSequence();

    public boolean hasSequence();

    public int[] getChildLocalAlignmentSeparators();

    public int getAlignedMismatchCount(BulkByteIterator iter);

    public int getMultiMatchCount();

    public int getIndelCount();

    public int getMainSpanSize();

    public int getReadGroupIndex();
}
