/*
 * Builds a paired-end alignment from two fully matching reads: one of 5 residues at main position
 * 50 and one of 6 residues at main position 10. The tests check its span and child separators, a
 * round trip through writeReplace and restoreState, a copy, and mirroring by reverse.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PackedPairedEndLocalAlignmentTest {

    private static boolean[] all(int n) {
        final boolean[] flags = new boolean[n];
        java.util.Arrays.fill(flags, true);
        return flags;
    }

    private static PackedPairedEndLocalAlignment pair() {
        return new PackedPairedEndLocalAlignment(2, null, 50, all(5), 0, all(5), null, 10, all(6), 0, all(6));
    }

    @Test
    public void pairSpansBothReads() {
        final PackedPairedEndLocalAlignment p = pair();
        assertEquals(2, p.getChildLocalAlignmentCount());
        assertEquals(10, p.getMainStartPosition());
        // The span runs from the earlier read at 10 to the end of the later read, 50 + 5 = 55, for
        // a size of 45.
        assertEquals(55, p.getMainEndPosition());
        assertEquals(45, p.getMainSpanSize());
        // Separators are cumulative residue counts: 5 after the first read, and 5 + 6 = 11 after
        // the second.
        assertEquals(5, p.getChildLocalAlignmentSeparator(1));
        assertEquals(11, p.getChildLocalAlignmentSeparator(2));
    }

    @Test
    public void storedValueAndCopyKeepBothReads() throws Exception {
        final PackedPairedEndLocalAlignment p = pair();
        p.setReadGroupIndex(3);
        final PackedPairedEndLocalAlignment restored = new PackedPairedEndLocalAlignment();
        // The restored alignment must hold the same left-read instance and the read group index
        // set before writing.
        restored.restoreState(p.writeReplace());
        assertSame(p.getLeftLocalAlignment(), restored.getLeftLocalAlignment());
        assertEquals(3, restored.getReadGroupIndex());
        assertTrue(p.sameContentsAs(PackedScatteredLocalAlignment.copyOf(p, 2)));
    }

    @Test
    public void reverseMirrorsBothReads() {
        final PackedPairedEndLocalAlignment p = pair();
        // Reversing over length 100 mirrors the positions: the read at 50..55 moves to 100 − 55 =
        // 45, and the read at 10..16 moves to 100 − 16 = 84.
        p.reverse(100, 0);
        assertEquals(45, p.getLeftLocalAlignment().getMainStartPosition());
        assertEquals(84, p.getRightLocalAlignment().getMainStartPosition());
    }
}
