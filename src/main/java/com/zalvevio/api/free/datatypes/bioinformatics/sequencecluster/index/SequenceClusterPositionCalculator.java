/*
 * Answers column queries for a sequence cluster's main sequence (number -1) and its matches
 * (numbers from 0). There is no consensus row. The cluster's global alignment is read on every
 * call, not kept. The `view` flag is passed to each alignment lookup, so one calculator always
 * sees the alignment either with or without its modifications. The column listing and the reverse
 * lookup are built by scanning the per-row start, end and position calls.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiSequencePositionCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Positions of the main sequence (number -1) and the matches (numbers from 0)
 * of a sequence cluster in the columns of its global alignment.
 */
public final class SequenceClusterPositionCalculator implements MultiSequencePositionCalculator {

    private static final int MAIN = -1;

    private final SequenceCluster cluster;
    private final boolean view;

    /**
     * @param view whether the alignment is seen with its modifications (unaligned ends shown)
     */
    public SequenceClusterPositionCalculator(SequenceCluster cluster, boolean view) {
        this.cluster = cluster;
        this.view = view;
    }

    private GlobalAlignment alignment() {
        // Read on each call, so a global alignment the cluster replaces is picked up at once.
        return cluster.getGlobalAlignment();
    }

    public ClcObject getObject() {
        return cluster;
    }

    public boolean hasMainSequence() {
        return true;
    }

    public boolean hasConsensusSequence() {
        return false;
    }

    public int getSequenceCount() {
        // Counts only the matches; the main sequence is the extra number -1.
        return cluster.getMatchCount();
    }

    public Sequence getSequence(int num) {
        return num == MAIN ? cluster.getMainSequence() : cluster.getMatch(num).getSequence();
    }

    public BasicSequence getBasicSequence(int num) {
        return num == MAIN ? cluster.getMainSequence() : cluster.getMatch(num).getBasicSequence();
    }

    public int getSequenceNumber(Sequence sequence) {
        if (sequence == cluster.getMainSequence()) {
            return MAIN;
        }
        // Any sequence other than the main one, compared by identity, is looked up among the
        // matches by its id.
        return cluster.getMatchNumber(sequence.getId());
    }

    public int getLength() {
        return alignment().getLength(view);
    }

    public int getSequenceStart(int num) {
        return num == MAIN ? alignment().getMainStart(view) : alignment().getMatchStart(view, num);
    }

    public int getSequenceEnd(int num) {
        return num == MAIN ? alignment().getMainEnd(view) : alignment().getMatchEnd(view, num);
    }

    public Iterator<DoubleInt> getAlignmentColumn(int pos) {
        if (pos < 0 || pos >= getLength()) {
            // Unlike isCovering, this rejects columns outside the whole alignment.
            throw new IndexOutOfBoundsException("Column " + pos + " outside alignment of length " + getLength());
        }
        final List<DoubleInt> column = new ArrayList<DoubleInt>();
        // Starts at -1, so the main sequence comes before the matches in the column.
        for (int num = MAIN; num < getSequenceCount(); num++) {
            if (isCovering(num, pos)) {
                final int position = getSequencePosition(num, pos);
                // A covering row with a negative position at this column is left out.
                if (position >= 0) {
                    column.add(new DoubleInt(num, position));
                }
            }
        }
        return column.iterator();
    }

    public boolean isCovering(int num, int pos) {
        // Half-open: the end column is not covered.
        return getSequenceStart(num) <= pos && pos < getSequenceEnd(num);
    }

    public int getSequencePosition(int num, int pos) {
        return num == MAIN ? alignment().getMainPosition(view, pos) : alignment().getMatchPosition(view, num, pos);
    }

    public boolean knowsAlignmentPositions(int num) {
        return true;
    }

    /**
     * The column of the residue at the sequence position; a residue outside
     * the aligned columns gives the first or the end column of the sequence.
     */
    public int getAlignmentPosition(int num, int pos, boolean round) {
        // Scans the row's columns from its start and returns the first one whose sequence position
        // reaches pos. For example, with start column 10, positions 0, 1 and 2 at columns 10, 11
        // and 12, and end 13: pos 1 gives 11 and pos 5 gives 13. The cost grows with the width of
        // the row.
        final int start = getSequenceStart(num);
        final int end = getSequenceEnd(num);
        for (int column = start; column < end; column++) {
            final int position = getSequencePosition(num, column);
            if (position >= pos) {
                return column;
            }
        }
        // No column reached the position, so the row's exclusive end column is returned.
        return end;
    }

    public Region getSelection(int num) {
        return getSequence(num).getSelection().getRegion();
    }

    public int getStep(int num) {
        return 1;
    }
}
