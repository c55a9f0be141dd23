/*
 * Binds a MultiIndexer to one row, identified by a SequenceLocator, and presents it as a
 * SingleIndexer. Each method forwards to the MultiIndexer method of the same name, with the stored
 * locator added as the first argument. getLength is the one exception: it asks the parent for its
 * length without a locator. Both fields are final, so an instance keeps referring to the same
 * parent and row. DefaultBasicIndexer builds on this class to address a single child of the row.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public final class DefaultSingleIndexer implements SingleIndexer {

    private final MultiIndexer parent;
    private final SequenceLocator locator;

    public DefaultSingleIndexer(MultiIndexer parent, SequenceLocator locator) {
        this.parent = parent;
        this.locator = locator;
    }

    /**
     * Concurrent access is left to the MultiIndexer. If it returns itself, no wrapper is created;
     * otherwise the same locator is bound to the returned instance, so the view still refers to
     * the same row.
     */
    public DefaultSingleIndexer getConcurrentInstance() {
        MultiIndexer concurrentInstance = parent.getConcurrentInstance();
        return parent == concurrentInstance ? this : new DefaultSingleIndexer( concurrentInstance, locator );
    }

    public int getAlignmentPosition(int sequencePosition, boolean justUp) {
        return parent.getAlignmentPosition( locator, sequencePosition, justUp );
    }

    public BasicSequence getBasicSequence() {
        return parent.getBasicSequence( locator );
    }

    public int getLength() {
        return parent.getLength();
    }

    public int getMinimumChildDistance() {
        return parent.getMinimumChildDistance( locator );
    }

    public Region getSelection() {
        return parent.getSelection( locator );
    }

    public Sequence getSequence() {
        return parent.getSequence( locator );
    }

    public int getSequenceChildCount() {
        return parent.getSequenceChildCount( locator );
    }

    /**
     * childIndex selects a separator, not a child. Valid values run from 0 up to
     * getSequenceChildCount(), one past the last child, and DefaultBasicIndexer relies on that
     * upper value in getChildEnd.
     */
    public int getSequenceChildSeparator( int childIndex ) {
        return parent.getSequenceChildSeparator( locator, childIndex );
    }

    /**
     * Under the MultiIndexer contract, the result is -1 when no child lies at the given alignment
     * position.
     */
    public int getSequenceChildIndex(int position) {
        return parent.getSequenceChildIndex(locator, position);
    }

    public int getSequenceEnd() {
        return parent.getSequenceEnd( locator );
    }

    /**
     * The overloads without childIndex ask about the whole row; the ones that take it ask about a
     * single child.
     */
    public int getSequenceEnd( int childIndex ) {
        return parent.getSequenceEnd( locator, childIndex );
    }

    public int getSequencePosition( int childIndex, int alignmentPosition ) {
        return parent.getSequencePosition( locator, childIndex, alignmentPosition );
    }

    public int getSequenceStart() {
        return parent.getSequenceStart( locator );
    }

    public int getSequenceStart( int childIndex ) {
        return parent.getSequenceStart( locator, childIndex );
    }

    public int getStep() {
        return parent.getStep( locator );
    }

    public boolean isCovering( int alignmentPosition ) {
        return parent.isCovering( locator, alignmentPosition );
    }

    public boolean isCovering( int childIndex, int alignmentPosition ) {
        return parent.isCovering( locator, childIndex, alignmentPosition );
    }

    public boolean knowsAlignmentPositions() {
        return parent.knowsAlignmentPositions( locator );
    }

    @Override
    public String toString() {
        return "" + parent + "" + locator + "" ;
    }

}
