/*
 * Holds one entry of an alignment column: the column's alignment position, the locator of a row,
 * and that row's sequence positions at the column, all set once in the constructor and returned by
 * plain getters.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Arrays;

public final class DefaultAlignmentColumnEntry implements AlignmentColumnEntry {

    private final int alignmentPosition;
    private final SequenceLocator locator;
    private final int[] sequencePositions;

    public DefaultAlignmentColumnEntry( int alignmentPosition, SequenceLocator locator, int[] sequencePositions) {
        this.alignmentPosition = alignmentPosition;

        this.locator = locator;
        // The array is stored as passed in, and getSequencePositions returns that same reference,
        // so caller and entry share it; changes made to it later show up in getSequencePosition
        // and getSequencePositionCount.
        this.sequencePositions = sequencePositions;
    }

    public int getAlignmentPosition() {
        return alignmentPosition;
    }

    public int getSequencePositionCount() {
        return sequencePositions.length;
    }

    public SequenceLocator getSequenceLocator() {
        return locator;
    }

    /**
     * index must lie between 0 and getSequencePositionCount() minus one; otherwise the array
     * access throws ArrayIndexOutOfBoundsException.
     */
    public int getSequencePosition( int index) {
        return sequencePositions[ index ];
    }

    public int[] getSequencePositions() {
        return sequencePositions;
    }

    @Override
    public String toString() {
        // The parts are joined with no separator; e.g. position 5 and positions [3, 4] give "5",
        // then the locator's text, then "[3, 4]".
        final boolean flag = IndexSequenceLocator.a ;String s = "" + alignmentPosition + "" + locator + "" + Arrays.toString( sequencePositions ) + "" ;
        if ( flag ) {
            AbstractClcObject.a = !AbstractClcObject.a;
        }
        return s;
    }

}
