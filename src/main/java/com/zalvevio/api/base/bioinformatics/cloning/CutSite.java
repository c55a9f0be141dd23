package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Where a cutter cuts a sequence: the positions of the cuts in the upper and the lower strand
 * (between residues, 0 is before the first). On a circular sequence they are taken modulo its length.
 */
public class CutSite {

    private final Cutter cutter;
    private final int position;
    private final Region.Strand strand;
    private final int upperCut;
    private final int lowerCut;

    /**
     * @param position the start of the match of the cutter's pattern
     * @param strand the strand the pattern matched on
     */
    public CutSite(Cutter cutter, int position, Region.Strand strand, int sequenceLength, boolean allowWrapping) {
        this.cutter = cutter;
        this.position = position;
        this.strand = strand;
        // With position 10, upper cut 1 and lower cut 5, a plus-strand match cuts at 11 and 15. A
        // 6-long pattern matched on the minus strand cuts at 10+6-5=11 and 10+6-1=15.
        int upper = upperCut(cutter, position, strand);
        int lower = lowerCut(cutter, position, strand);
        // Wrapping folds cuts past either end back onto the sequence: for length 100, cut 102
        // becomes 2 and cut -1 becomes 99. A zero length is skipped because floorMod would divide
        // by zero.
        if (allowWrapping && sequenceLength > 0) {
            upper = Math.floorMod(upper, sequenceLength);
            lower = Math.floorMod(lower, sequenceLength);
        }
        this.upperCut = upper;
        this.lowerCut = lower;
    }

    private static int upperCut(Cutter cutter, int position, Region.Strand strand) {
        // On the minus strand the offsets count back from the far end of the match, so the upper
        // cut uses the lower offset and the lower cut the upper one.
        return strand == Region.STRAND_MINUS ? position + cutter.pattern().length() - cutter.getLowerCut() : position + cutter.getUpperCut();
    }

    private static int lowerCut(Cutter cutter, int position, Region.Strand strand) {
        return strand == Region.STRAND_MINUS ? position + cutter.pattern().length() - cutter.getUpperCut() : position + cutter.getLowerCut();
    }

    /** @return whether both cuts fall on the sequence (always, when it may wrap) */
    public static boolean isValid(Cutter cutter, int position, Region.Strand strand, int sequenceLength, boolean allowWrapping) {
        if (allowWrapping) return true;
        int upper = upperCut(cutter, position, strand);
        int lower = lowerCut(cutter, position, strand);
        // Cuts lie between residues, so both 0 and sequenceLength are valid.
        return 0 <= upper && upper <= sequenceLength && 0 <= lower && lower <= sequenceLength;
    }

    /** @return a cut straight through both strands at the position */
    public static CutSite createBluntDummy(int position, int sequenceLength) {
        // An empty pattern with both offsets 0 puts both cuts at the position. No wrapping is
        // applied, so a position equal to the length stays there.
        return new CutSite(new SimpleCutter(new byte[0], 0, 0), position, Region.STRAND_PLUS, sequenceLength, false);
    }

    public Cutter getCutter() {
        return cutter;
    }

    public int getPosition() {
        return position;
    }

    public Region.Strand getStrand() {
        return strand;
    }

    public int getUpperCut() {
        return upperCut;
    }

    public int getLowerCut() {
        return lowerCut;
    }

    /**
     * The earlier cut. Together with getLastCut it bounds the overhang.
     */
    int getFirstCut() {
        return Math.min(upperCut, lowerCut);
    }

    int getLastCut() {
        return Math.max(upperCut, lowerCut);
    }
}
