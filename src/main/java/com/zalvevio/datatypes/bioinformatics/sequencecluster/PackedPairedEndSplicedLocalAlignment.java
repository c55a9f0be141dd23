/*
 * Represents a read pair where either read may carry introns. Each side is built as a
 * PackedSplicedLocalAlignment when intron arrays are given and as a PackedLocalAlignment when they
 * are not, and joining and pairing work as in the parent. Copies and serialization use this
 * class's own constructor and value classes so the kind survives.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SplicedLocalAlignment;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndSplicedLocalAlignmentImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndSplicedLocalAlignmentImplValue2;

import java.io.ObjectStreamException;

/**
 * The match of a read pair where at least one read is spliced over introns of the main sequence.
 */
final class PackedPairedEndSplicedLocalAlignment extends PackedPairedEndLocalAlignment implements SplicedLocalAlignment {

    private static final long serialVersionUID = 1L;

    PackedPairedEndSplicedLocalAlignment() {
    }

    PackedPairedEndSplicedLocalAlignment(int multiMatchCount,
            BasicSequence sequence1, int referenceStart1, boolean[] mainResidues1, int startRead1, boolean[] matchResidues1,
            int[] introns1, int[] intronSizes1,
            BasicSequence sequence2, int referenceStart2, boolean[] mainResidues2, int startRead2, boolean[] matchResidues2,
            int[] introns2, int[] intronSizes2) {
        super(multiMatchCount,
                side(multiMatchCount, sequence1, referenceStart1, mainResidues1, startRead1, matchResidues1, introns1, intronSizes1),
                side(multiMatchCount, sequence2, referenceStart2, mainResidues2, startRead2, matchResidues2, introns2, intronSizes2));
    }

    private PackedPairedEndSplicedLocalAlignment(int multiMatchCount, PackedScatteredLocalAlignment left, PackedScatteredLocalAlignment right) {
        super(multiMatchCount, left, right);
    }

    private static PackedScatteredLocalAlignment side(int multiMatchCount, BasicSequence sequence, int referenceStart,
            boolean[] mainResidues, int startRead, boolean[] matchResidues, int[] introns, int[] intronSizes) {
        // A null intron array means the read is not spliced.
        if (introns == null) {
            return new PackedLocalAlignment(sequence, multiMatchCount, referenceStart, mainResidues, startRead, matchResidues);
        }
        return new PackedSplicedLocalAlignment(sequence, multiMatchCount, referenceStart, mainResidues, startRead, matchResidues,
                introns, intronSizes);
    }

    @Override
    public PackedPairedEndSplicedLocalAlignment createObject() {
        // The private constructor makes copies of this class rather than of the parent.
        final PackedPairedEndSplicedLocalAlignment copy = new PackedPairedEndSplicedLocalAlignment(multiMatchCount, left.createObject(), right.createObject());
        copy.readGroupIndex = readGroupIndex;
        return copy;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final PackedPairedEndSplicedLocalAlignmentImplValue2 v = new PackedPairedEndSplicedLocalAlignmentImplValue2();
        v.left = left;
        v.right = right;
        v.multiMatchCount = multiMatchCount;
        v.readGroupIndex = readGroupIndex;
        return v;
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        final PackedPairedEndSplicedLocalAlignmentImplValue v = (PackedPairedEndSplicedLocalAlignmentImplValue) value;
        restore(v.left, v.right);
        multiMatchCount = v.multiMatchCount;
        // Unlike the parent, the count is always read from the value. Only the read group falls
        // back, to 0, for the older value class.
        readGroupIndex = value instanceof PackedPairedEndSplicedLocalAlignmentImplValue2 ? ((PackedPairedEndSplicedLocalAlignmentImplValue2) value).readGroupIndex : 0;
    }
}
