/*
 * Presents one row of an alignment as a BasicIndexer by forwarding every query to the alignment
 * with the fixed row, so results follow the alignment's current contents and nothing is cached.
 * Sequence positions count the row's residues, alignment positions count columns, and the
 * alignment converts between them.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Converts between the positions of one row of an alignment and its columns.
 */
public final class AlignmentSequenceIndexer implements BasicIndexer {

    private final Alignment alignment;
    private final int row;

    public AlignmentSequenceIndexer(Alignment alignment, int row) {
        this.alignment = alignment;
        this.row = row;
    }

    public BasicSequence getBasicSequence() {
        return alignment.getSequence(row);
    }

    public Sequence getSequence() {
        return alignment.getSequence(row);
    }

    /**
     * The instance holds only the alignment and the row, so the same object is handed out.
     */
    public BasicIndexer getConcurrentInstance() {
        return this;
    }

    public int getLength() {
        return alignment.getLength();
    }

    /** The column of the first residue. */
    public int getSequenceStart() {
        // An empty row has no first residue, so it reports column 0 instead of asking the
        // alignment for position 0.
        return alignment.getSequence(row).getLength() == 0 ? 0 : alignment.getAlignmentPosition(row, 0);
    }

    /** The column after the last residue. */
    public int getSequenceEnd() {
        int n = alignment.getSequence(row).getLength();
        // The end is exclusive: if the row's residues occupy columns 3 through 9, n-1 maps to 9
        // and the result is 10. An empty row gives 0, so start equals end.
        return n == 0 ? 0 : alignment.getAlignmentPosition(row, n - 1) + 1;
    }

    public int getChildStart() {
        return getSequenceStart();
    }

    public int getChildEnd() {
        return getSequenceEnd();
    }

    public boolean isCovering(int alignmentPosition) {
        // Half-open test on the residue span, so gap columns between the first and last residue
        // count as covered.
        return getSequenceStart() <= alignmentPosition && alignmentPosition < getSequenceEnd();
    }

    public int getSequencePosition(int alignmentPosition) {
        return alignment.getSequencePosition(row, alignmentPosition);
    }

    public boolean knowsAlignmentPositions() {
        return true;
    }

    public int getAlignmentPosition(int sequencePosition, boolean justUp) {
        // Negative sequence positions are clamped to column 0 and never reach the alignment.
        if (sequencePosition < 0)
            return 0;
        return alignment.getAlignmentPosition(row, sequencePosition);
    }

    public Region getSelection() {
        AlignmentSelection selection = alignment.getSelection();
        return selection.isSequenceSelected(row) ? selection.getRegion() : null;
    }

    public int getStep() {
        return 1;
    }
}
