/*
 * Presents one child (sub sequence) of a single row as a BasicIndexer by forwarding every call to
 * a SingleIndexer. Where a call concerns one child (start, end, sequence position, coverage), the
 * stored child index is added. Whole-row calls such as length, selection, step and alignment
 * mapping pass through unchanged. When built from a MultiIndexer and a locator, the constructor
 * first wraps them in a DefaultSingleIndexer, so calls travel DefaultBasicIndexer to SingleIndexer
 * to MultiIndexer.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public final class DefaultBasicIndexer implements BasicIndexer {

    private final SingleIndexer parent;
    private final int childIndex;

    public DefaultBasicIndexer(MultiIndexer parent, SequenceLocator locator, int childIndex ) {
        this.parent = new DefaultSingleIndexer( parent, locator );
        this.childIndex = childIndex;
    }

    public DefaultBasicIndexer(SingleIndexer parent, int childIndex ) {
        this.parent = parent;
        this.childIndex = childIndex;
    }

    /**
     * If the parent's concurrent instance is the parent itself, this wrapper is reused; otherwise
     * a new wrapper binds the same child index to the returned instance.
     */
    public DefaultBasicIndexer getConcurrentInstance() {
        SingleIndexer concurrentInstance = parent.getConcurrentInstance();
        final boolean flag = IndexSequenceLocator.a; return flag ? this : ( parent == concurrentInstance ? this : new DefaultBasicIndexer( concurrentInstance, childIndex ) );
    }

    /**
     * This maps positions for the whole row; unlike the child queries below, it does not pass the
     * child index.
     */
    public int getAlignmentPosition( int sequencePosition, boolean justUp ) {
        return parent.getAlignmentPosition( sequencePosition, justUp );
    }

    public BasicSequence getBasicSequence() {
        return parent.getBasicSequence();
    }

    /**
     * A row with n children has n+1 separators, and child i spans separator i to separator i+1;
     * e.g. with separators 0, 40 and 90, child 1 starts at 40 and ends at 90, the first position
     * after it.
     */
    public int getChildEnd() {
        return parent.getSequenceChildSeparator( childIndex + 1 );
    }

    public int getChildStart() {
        return parent.getSequenceChildSeparator( childIndex );
    }

    public int getLength() {
        return parent.getLength();
    }

    public Region getSelection() {
        return parent.getSelection();
    }

    public int getSequenceEnd() {
        return parent.getSequenceEnd( childIndex );
    }

    public int getSequencePosition( int alignmentPosition ) {
        return parent.getSequencePosition( childIndex, alignmentPosition );
    }

    public int getSequenceStart() {
        return parent.getSequenceStart( childIndex );
    }

    public int getStep() {
        return parent.getStep();
    }

    public boolean isCovering( int alignmentPosition ) {
        return parent.isCovering( childIndex, alignmentPosition );
    }

    public boolean knowsAlignmentPositions() {
        return parent.knowsAlignmentPositions();
    }

    public Sequence getSequence() {
        return parent.getSequence();
    }

    @Override
    public String toString() {
        return "" + parent + "" + childIndex + "" ;
    }

}
