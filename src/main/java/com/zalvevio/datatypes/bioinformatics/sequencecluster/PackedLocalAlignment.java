/*
 * Stores a single read's match as exactly one gapped child alignment with no separators, on top of
 * PackedScatteredLocalAlignment. Instances are built from residue flags or from another alignment,
 * and are written as a PackedLocalAlignmentValue2 holding start positions, flags, read, counts and
 * read group. restoreState also accepts the older PackedLocalAlignmentValue and a plain
 * SequenceReferenceValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedLocalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedLocalAlignmentValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceReferenceValue;

import java.io.ObjectStreamException;

/**
 * The match of a read as one gapped alignment.
 */
final class PackedLocalAlignment extends PackedScatteredLocalAlignment implements LocalAlignment {

    private static final long serialVersionUID = 1L;

    PackedLocalAlignment() {
    }

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, int mainStart, boolean[] mainResidues,
            int matchStart, boolean[] matchResidues) {
        super(sequence, multiMatchCount);
        // One child with an empty separator array keeps the rule that there is one separator fewer
        // than children.
        children = new BasicLocalAlignmentImpl[] { new BasicLocalAlignmentImpl(mainStart, mainResidues, matchStart, matchResidues) };
        childSeparators = new int[0];
    }

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment alignment) {
        super(sequence, multiMatchCount);
        children = new BasicLocalAlignmentImpl[] { new BasicLocalAlignmentImpl(alignment) };
        childSeparators = new int[0];
    }

    @Override
    public PackedLocalAlignment createObject() {
        // The constructor wraps the child in a new BasicLocalAlignmentImpl. The read group is not
        // a constructor argument, so it is set afterwards.
        final PackedLocalAlignment copy = new PackedLocalAlignment(sequence, multiMatchCount, children[0]);
        copy.readGroupIndex = readGroupIndex;
        return copy;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final BasicLocalAlignmentImpl child = children[0];
        final PackedLocalAlignmentValue2 v = new PackedLocalAlignmentValue2();
        v.mainStart = child.getMainStartPosition();
        v.matchStart = child.getMatchStartPosition();
        // Both flag arrays span every column of the child, using getMatchLength as the column
        // count.
        v.mainFlags = child.getMainResidues(0, child.getMatchLength());
        v.matchFlags = child.getMatchResidues(0, child.getMatchLength());
        v.sequence = sequence;
        v.multiMatchCount = multiMatchCount;
        v.readGroupIndex = readGroupIndex;
        return v;
    }

    /** Restores a stored packed alignment, or a plain sequence reference, which is the whole read without gaps. */
    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        // Separators are reset first so that both branches end in the one-child state.
        childSeparators = new int[0];
        if (value instanceof SequenceReferenceValue) {
            final SequenceReferenceValue v = (SequenceReferenceValue) value;
            sequence = (BasicSequence) v.sequence;
            multiMatchCount = v.multiMatchCount;
            // A sequence reference has no gaps. One all-true flag array, shared by the main and
            // read sides, aligns the whole read from read position 0 at v.mainStart. A 50-long
            // read at mainStart 1000 covers main 1000..1050.
            final boolean[] flags = new boolean[sequence.getLength()];
            java.util.Arrays.fill(flags, true);
            children = new BasicLocalAlignmentImpl[] { new BasicLocalAlignmentImpl(v.mainStart, flags, 0, flags) };
            return;
        }
        final PackedLocalAlignmentValue v = (PackedLocalAlignmentValue) value;
        sequence = (BasicSequence) v.sequence;
        multiMatchCount = v.multiMatchCount;
        // The older value class carries no read group, so 0 is used.
        readGroupIndex = value instanceof PackedLocalAlignmentValue2 ? ((PackedLocalAlignmentValue2) value).readGroupIndex : 0;
        children = new BasicLocalAlignmentImpl[] { new BasicLocalAlignmentImpl(v.mainStart, v.mainFlags, v.matchStart, v.matchFlags) };
    }
}
