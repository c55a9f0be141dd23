/*
 * Maps alignment positions to ungapped sequence positions using only a sorted list of gap
 * positions. Every lookup is a binary search over that list. Operations that need a backing
 * sequence, a child range or a selection throw UnsupportedOperationException.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Arrays;

public final class GapListIndexer implements BasicIndexer {

    /**
     * Gap positions in the alignment. The array must be sorted ascending for the binary search in
     * getSequencePosition.
     */
    private final int[] alignmentGaps;
    private final int alignmentLength;

    public GapListIndexer(int[] alignmentGaps, int alignmentLength) {
        this.alignmentGaps = alignmentGaps;
        this.alignmentLength = alignmentLength;
    }

    @Override
    public GapListIndexer getConcurrentInstance() {
        return this;
    }

    @Override
    public BasicSequence getBasicSequence() {
        throw new UnsupportedOperationException();
    }

    /**
     * For a residue, the result is the position minus the number of gaps before it; for a gap, it
     * is the bitwise complement of the count of residues before it, which is negative. With gaps
     * {2,3}, position 5 gives 5-2=3. Position 3 is found at index 1 and gives ~(3-1)=-3. With no
     * gaps, the position is returned unchanged.
     */
    @Override
    public int getSequencePosition(int alignmentPosition) {
        int index;
        if (alignmentGaps.length != 0) {
            index = Arrays.binarySearch(alignmentGaps, alignmentPosition);
        } else {
            return alignmentPosition;
        }
        if (index < 0) {
            return alignmentPosition - ~index;
        } else {
            return ~(alignmentPosition - index);
        }
    }

    @Override
    public int getAlignmentPosition(int sequencePosition, boolean forward) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLength() {
        return alignmentLength;
    }

    @Override
    public int getSequenceStart() {
        return 0;
    }

    @Override
    public int getSequenceEnd() {
        return alignmentLength;
    }

    @Override
    public int getChildStart() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getChildEnd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCovering(int position) {
        // Every position counts as covered.
        return !false;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public Region getSelection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean knowsAlignmentPositions() {
        return false;
    }

    @Override
    public Sequence getSequence() {
        throw new UnsupportedOperationException();
    }

}
