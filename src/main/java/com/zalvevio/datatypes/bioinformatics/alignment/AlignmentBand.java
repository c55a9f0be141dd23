package com.zalvevio.datatypes.bioinformatics.alignment;

/**
 * A band of the alignment matrix: rows start1..end1 of the first sequence against columns
 * start2..end2 of the second.
 */
public final class AlignmentBand {

    public final int start1;
    public final int end1;
    public final int start2;
    public final int end2;

    /**
     * Bounds are stored as given; nothing here checks that a start is at most its end.
     */
    public AlignmentBand(int start1, int end1, int start2, int end2) {
        this.start1 = start1;
        this.end1 = end1;
        this.start2 = start2;
        this.end2 = end2;
    }
}
