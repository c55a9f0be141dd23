package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * The sequence positions of one sequence in an alignment column.
 */
public interface AlignmentColumnEntry {

    int getAlignmentPosition();

    SequenceLocator getSequenceLocator();

    int[] getSequencePositions();

    int getSequencePositionCount();

    /**
     * i runs from 0 to getSequencePositionCount() - 1.
     */
    int getSequencePosition(int i);
}
