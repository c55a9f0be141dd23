/*
 * Represents a read pair as two per-read matches, left and right. join flattens them into the
 * inherited children and separators so that the scattered-alignment methods see one match. Each
 * change to left or right here is followed by join: setMatchStartPosition, reverse and restore all
 * call it. The main start and end span both reads, while the merged single-alignment view shows
 * only the left read. Multi match count and read group are pushed down to both reads, and
 * serialization stores the two read objects instead of the flattened arrays.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue3;

import java.io.ObjectStreamException;

/**
 * The match of a read pair: the children of the left read followed by those of the right read. The match
 * positions of the right read are counted after the end of the left read in the separators. As a single
 * gapped alignment the pair shows its left read.
 */
class PackedPairedEndLocalAlignment extends PackedScatteredLocalAlignment implements PairedEndLocalAlignment {

    private static final long serialVersionUID = 1L;

    /**
     * The flattened children array holds these reads' own child objects, not copies, so changing a
     * child through the pair changes the read.
     */
    PackedScatteredLocalAlignment left;
    PackedScatteredLocalAlignment right;

    PackedPairedEndLocalAlignment() {
    }

    PackedPairedEndLocalAlignment(int multiMatchCount,
            BasicSequence sequence1, int referenceStart1, boolean[] mainResidues1, int startRead1, boolean[] matchResidues1,
            BasicSequence sequence2, int referenceStart2, boolean[] mainResidues2, int startRead2, boolean[] matchResidues2) {
        this(multiMatchCount,
                new PackedLocalAlignment(sequence1, multiMatchCount, referenceStart1, mainResidues1, startRead1, matchResidues1),
                new PackedLocalAlignment(sequence2, multiMatchCount, referenceStart2, mainResidues2, startRead2, matchResidues2));
    }

    PackedPairedEndLocalAlignment(int multiMatchCount, PackedScatteredLocalAlignment left, PackedScatteredLocalAlignment right) {
        this.multiMatchCount = multiMatchCount;
        this.left = left;
        this.right = right;
        join();
    }

    /** Builds the children and separators of the pair from its two reads. */
    final void join() {
        // Example: the left read has 2 children, separators [40] and length 100, and the right
        // read has 2 children and separators [30]. The result is 4 children with separators [40,
        // 100, 130]. This assumes each read has one separator fewer than children, so the sizes
        // add up.
        sequence = left.sequence;
        children = new BasicLocalAlignmentImpl[left.children.length + right.children.length];
        System.arraycopy(left.children, 0, children, 0, left.children.length);
        System.arraycopy(right.children, 0, children, left.children.length, right.children.length);
        // Asks the left read for the separator past its last child, which is its read length, or
        // its match end when it has no sequence. That value becomes the boundary between the reads
        // and the offset added to the right read's separators.
        final int leftLength = left.getChildLocalAlignmentSeparator(left.children.length);
        childSeparators = new int[children.length - 1];
        System.arraycopy(left.childSeparators, 0, childSeparators, 0, left.childSeparators.length);
        childSeparators[left.childSeparators.length] = leftLength;
        for (int i = 0; i < right.childSeparators.length; i++) {
            childSeparators[left.childSeparators.length + 1 + i] = leftLength + right.childSeparators[i];
        }
    }

    public BasicSequence getLeftSequence() {
        return left.getBasicSequence();
    }

    public BasicSequence getRightSequence() {
        return right.getBasicSequence();
    }

    public ScatteredLocalAlignment getLeftLocalAlignment() {
        return left;
    }

    public ScatteredLocalAlignment getRightLocalAlignment() {
        return right;
    }

    @Override
    public int getMainStartPosition() {
        // Together with getMainEndPosition this spans both reads. The main span size is then the
        // outer distance of the pair: 100..150 and 300..350 give 250.
        return Math.min(left.getMainStartPosition(), right.getMainStartPosition());
    }

    @Override
    public int getMainEndPosition() {
        return Math.max(left.getMainEndPosition(), right.getMainEndPosition());
    }

    @Override
    public int getChildLocalAlignmentSeparator(int matchNumber) {
        if (matchNumber >= children.length) {
            // Past the last child this gives the two read lengths added together, for example 100
            // + 120 = 220, not the length of the pair's own sequence, which is the left read.
            return left.getChildLocalAlignmentSeparator(left.children.length) + right.getChildLocalAlignmentSeparator(right.children.length);
        }
        return super.getChildLocalAlignmentSeparator(matchNumber);
    }

    @Override
    BasicLocalAlignmentImpl merged() {
        // Because of this, getMatchLength, the residue arrays, the indexes and the position
        // iterators all describe the left read only.
        return left.merged();
    }

    @Override
    public void setMultiMatchCount(int count) {
        // Counts and read group are kept equal on the pair and on both reads.
        super.setMultiMatchCount(count);
        left.setMultiMatchCount(count);
        right.setMultiMatchCount(count);
    }

    @Override
    public void setReadGroupIndex(int index) {
        super.setReadGroupIndex(index);
        left.setReadGroupIndex(index);
        right.setReadGroupIndex(index);
    }

    @Override
    public int setMatchStartPosition(int p) {
        // Only the left read is moved. join then rebuilds the flattened arrays, and the right read
        // keeps its positions. The returned value is the left read's old start.
        final int old = left.setMatchStartPosition(p);
        join();
        return old;
    }

    /** Mirrors both reads; each keeps its side of the pair. */
    @Override
    public void reverse(int mainLength, int index) {
        // Each read mirrors with its own read length. join must run afterwards because reverse
        // replaces the reads' child arrays.
        left.reverse(mainLength, index);
        right.reverse(mainLength, index);
        join();
        setIndex(index);
    }

    @Override
    public PackedPairedEndLocalAlignment createObject() {
        // Each read is copied with its own createObject, and the constructor joins them again.
        final PackedPairedEndLocalAlignment copy = new PackedPairedEndLocalAlignment(multiMatchCount, left.createObject(), right.createObject());
        copy.readGroupIndex = readGroupIndex;
        return copy;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final PackedPairedEndLocalAlignmentValue3 v = new PackedPairedEndLocalAlignmentValue3();
        v.left = left;
        v.right = right;
        v.multiMatchCount = multiMatchCount;
        v.readGroupIndex = readGroupIndex;
        return v;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        final PackedPairedEndLocalAlignmentValue v = (PackedPairedEndLocalAlignmentValue) value;
        restore(v.left, v.right);
        // Older value kinds lack these fields, so the left read's count and read group are used.
        multiMatchCount = value instanceof PackedPairedEndLocalAlignmentValue2 ? ((PackedPairedEndLocalAlignmentValue2) value).multiMatchCount : left.multiMatchCount;
        readGroupIndex = value instanceof PackedPairedEndLocalAlignmentValue3 ? ((PackedPairedEndLocalAlignmentValue3) value).readGroupIndex : left.readGroupIndex;
    }

    final void restore(Object left, Object right) {
        // The reads are cast to PackedScatteredLocalAlignment and joined right away, so the
        // flattened arrays match the restored reads.
        this.left = (PackedScatteredLocalAlignment) left;
        this.right = (PackedScatteredLocalAlignment) right;
        join();
    }
}
