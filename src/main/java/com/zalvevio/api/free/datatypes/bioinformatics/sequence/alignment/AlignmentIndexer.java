/*
 * Adapts an Alignment to the MultiIndexer interface, with one row per sequence addressed by
 * IndexSequenceLocator index. Every row has exactly one child, so child-indexed calls forward to
 * their plain forms and child index 0 is always reported. Row start, end, coverage, alignment
 * position and selection come from a new AlignmentSequenceIndexer built for that row. Column
 * contents and sequence positions are read straight from the alignment. There is no main sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of an alignment for views and tools; rows are located by their index.
 */
public class AlignmentIndexer implements MultiIndexer {

    private final Alignment alignment;

    public AlignmentIndexer(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Locators passed in must be IndexSequenceLocator instances; any other kind fails the cast
     * with a ClassCastException.
     */
    private int row(SequenceLocator locator) {
        return ((IndexSequenceLocator) locator).index;
    }

    /**
     * A new row indexer is built on every call, and nothing is cached between queries.
     */
    private AlignmentSequenceIndexer indexer(SequenceLocator locator) {
        return new AlignmentSequenceIndexer(alignment, row(locator));
    }

    public ClcObject getObject() {
        return alignment;
    }

    /**
     * Returns this same instance rather than a copy.
     */
    public MultiIndexer getConcurrentInstance() {
        return this;
    }

    public Alphabet getAlphabet() {
        return alignment.getAlphabet();
    }

    /**
     * Both flags are ignored, and every row is counted.
     */
    public int getSequenceCount(boolean includeGaps, boolean includeHidden) {
        return alignment.getSequenceCount();
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean includeGaps, boolean includeHidden) {
        // Covers the rows from 0 up to the sequence count, excluded, by delegating to the ranged
        // form.
        return getSequenceLocators(IndexSequenceLocator.valueOf(0), IndexSequenceLocator.valueOf(alignment.getSequenceCount()));
    }

    /** The locators from the first up to the second, excluded. */
    public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator from, SequenceLocator to) {
        List<SequenceLocator> list = new ArrayList<SequenceLocator>();
        // The upper bound is clipped to the sequence count, and a from at or past it gives an
        // empty iterator. Example: with 5 rows, from 3 and to 9 yields locators 3 and 4.
        for (int i = row(from); i < Math.min(row(to), alignment.getSequenceCount()); i++)
            list.add(IndexSequenceLocator.valueOf(i));
        return list.iterator();
    }

    /**
     * No main sequence exists, so this returns null and getMainIndexer throws.
     */
    public SequenceLocator getMainLocator() {
        return null;
    }

    public BasicIndexer getMainIndexer() {
        throw new IllegalStateException("An alignment has no main sequence");
    }

    public Sequence getSequence(SequenceLocator locator) {
        return alignment.getSequence(row(locator));
    }

    public BasicSequence getBasicSequence(SequenceLocator locator) {
        return getSequence(locator);
    }

    public SequenceLocator getSequenceLocator(BasicSequence sequence) {
        // Matches by reference identity, not equals, and returns null when the object is not one
        // of the alignment's own sequences.
        for (int i = 0; i < alignment.getSequenceCount(); i++)
            if (alignment.getSequence(i) == sequence)
                return IndexSequenceLocator.valueOf(i);
        return null;
    }

    public int getLength() {
        return alignment.getLength();
    }

    public int getSequenceStart(SequenceLocator locator) {
        return indexer(locator).getSequenceStart();
    }

    public int getSequenceStart(SequenceLocator locator, int childIndex) {
        return getSequenceStart(locator);
    }

    public int getSequenceEnd(SequenceLocator locator) {
        return indexer(locator).getSequenceEnd();
    }

    public int getSequenceEnd(SequenceLocator locator, int childIndex) {
        return getSequenceEnd(locator);
    }

    /**
     * Every row counts as a single child, so separators fall at the row's end and the minimum
     * child distance is Integer.MAX_VALUE.
     */
    public int getSequenceChildCount(SequenceLocator locator) {
        return 1;
    }

    public int getMinimumChildDistance(SequenceLocator locator) {
        return Integer.MAX_VALUE;
    }

    public int getSequenceChildSeparator(SequenceLocator locator, int index) {
        return getSequenceEnd(locator);
    }

    public int getSequenceChildIndex(SequenceLocator locator, int position) {
        return 0;
    }

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(int alignmentPosition) {
        List<AlignmentColumnEntry> list = new ArrayList<AlignmentColumnEntry>();
        // Adds one entry per row in row order, each holding the row's sequence position for the
        // column. At a gap, Alignment gives this as the complement of the next residue.
        for (int i = 0; i < alignment.getSequenceCount(); i++)
            list.add(new SimpleAlignmentColumnEntry(alignmentPosition, IndexSequenceLocator.valueOf(i), alignment.getSequencePosition(i, alignmentPosition)));
        return list.iterator();
    }

    public boolean isCovering(SequenceLocator locator, int alignmentPosition) {
        return indexer(locator).isCovering(alignmentPosition);
    }

    public boolean isCovering(SequenceLocator locator, int childIndex, int alignmentPosition) {
        return isCovering(locator, alignmentPosition);
    }

    public int getSequencePosition(SequenceLocator locator, int childIndex, int alignmentPosition) {
        // The child index is ignored, and the position is read straight from the alignment.
        return alignment.getSequencePosition(row(locator), alignmentPosition);
    }

    /**
     * Always true, because every row's positions are derived from the alignment.
     */
    public boolean knowsAlignmentPositions(SequenceLocator locator) {
        return true;
    }

    public int getAlignmentPosition(SequenceLocator locator, int sequencePosition, boolean justUp) {
        return indexer(locator).getAlignmentPosition(sequencePosition, justUp);
    }

    public Region getSelection(SequenceLocator locator) {
        return indexer(locator).getSelection();
    }

    public int getStep(SequenceLocator locator) {
        return 1;
    }
}
