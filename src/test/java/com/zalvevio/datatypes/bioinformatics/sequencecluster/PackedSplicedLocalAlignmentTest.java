/*
 * Checks PackedSplicedLocalAlignment on an eight-position read that starts at 10 and has one gap
 * of 100 at 14. The tests cover how it splits into child alignments and that its written value
 * restores an alignment with the same contents. They also cover how reverse mirrors positions,
 * that realign refuses a separator array of the wrong length, and that a gap at the very start
 * leaves one child.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PackedSplicedLocalAlignmentTest {

    /**
     * Read of 8 positions at 10 with an intron of length 100 at 14: the pieces are 10 to 14 and
     * 114 to 118, with ends exclusive.
     */
    private static PackedSplicedLocalAlignment spliced() {
        final boolean[] flags = new boolean[8];
        Arrays.fill(flags, true);
        return new PackedSplicedLocalAlignment(null, 1, 10, flags, 0, flags.clone(), new int[] { 14 }, new int[] { 100 });
    }

    @Test
    public void splitsReadAtIntron() {
        final PackedSplicedLocalAlignment a = spliced();
        assertEquals(2, a.getChildLocalAlignmentCount());
        assertEquals(10, a.getMainStartPosition());
        // 118 = 10 + 8 read positions + 100 intron; the match length 108 = 118 - 10, and the
        // separator 4 = 14 - 10 read positions before the intron.
        assertEquals(118, a.getMainEndPosition());
        assertEquals(114, a.getChildLocalAlignment(1).getMainStartPosition());
        assertEquals(4, a.getChildLocalAlignmentSeparator(1));
        assertEquals(108, a.getMatchLength());
        assertEquals(1, a.getChildLocalAlignmentIndex(115));
        // Position 50 lies inside the intron, so no child covers it.
        assertEquals(-1, a.getChildLocalAlignmentIndex(50));
    }

    @Test
    public void storedValueRestoresSameMatch() throws Exception {
        final PackedSplicedLocalAlignment a = spliced();
        final PackedSplicedLocalAlignment b = new PackedSplicedLocalAlignment();
        b.restoreState(a.writeReplace());
        assertTrue(a.sameContentsAs(b));
    }

    @Test
    public void reverseMirrorsChildren() {
        final PackedSplicedLocalAlignment a = spliced();
        a.reverse(200, 3);
        // Mirrored in length 200, piece 114 to 118 becomes 82 to 86 and piece 10 to 14 becomes 186
        // to 190, so the children swap order and the end is 200 - 10 = 190.
        assertEquals(82, a.getMainStartPosition());
        assertEquals(186, a.getChildLocalAlignment(1).getMainStartPosition());
        assertEquals(190, a.getMainEndPosition());
        assertEquals(3, a.getIndex());
    }

    @Test(expected = IllegalArgumentException.class)
    public void realignRejectsWrongSeparatorCount() {
        final PackedSplicedLocalAlignment a = spliced();
        // Two children need one separator, so an empty array is refused.
        a.realign(new com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment[] {
                a.getChildLocalAlignment(0), a.getChildLocalAlignment(1) }, new int[0]);
    }

    @Test
    public void singleOverlappingPieceHasNoSeparators() {
        final boolean[] flags = new boolean[8];
        Arrays.fill(flags, true);
        // The intron starts at the alignment start, so no piece precedes it and only one child
        // remains.
        final PackedSplicedLocalAlignment a = new PackedSplicedLocalAlignment(null, 1, 10, flags, 0, flags.clone(), new int[] { 10 }, new int[] { 100 });
        assertEquals(1, a.getChildLocalAlignmentCount());
        assertEquals(0, a.getChildLocalAlignmentSeparators().length);
    }
}
