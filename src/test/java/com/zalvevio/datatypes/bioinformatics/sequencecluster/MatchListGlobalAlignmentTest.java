/*
 * Builds a global alignment over a main sequence of length 10 from two proxy matches, each
 * wrapping one BasicLocalAlignmentImpl. The test checks gap positions, alignment length, position
 * mapping in both directions, maximum coverage and the matches that intersect a column range.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MatchListGlobalAlignmentTest {

    private static ScatteredLocalAlignment match(final BasicLocalAlignment child) {
        return (ScatteredLocalAlignment) Proxy.newProxyInstance(ScatteredLocalAlignment.class.getClassLoader(),
                new Class<?>[] {ScatteredLocalAlignment.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getChildLocalAlignmentCount":
                        return 1;
                    case "getChildLocalAlignment":
                        return child;
                    case "getMainSpanSize":
                        return 0;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** Two reads insert 2 and 1 residues before main position 4: the alignment gets the longer run. */
    @Test
    public void insertionsWidenTheAlignmentByTheLongestRun() {
        final boolean t = true, f = false;
        final List<ScatteredLocalAlignment> matches = Arrays.asList(
                match(new BasicLocalAlignmentImpl(2, new boolean[] {t, t, f, f, t}, 0, new boolean[] {t, t, t, t, t})),
                match(new BasicLocalAlignmentImpl(3, new boolean[] {t, f, t}, 0, new boolean[] {t, t, t})));
        final MatchListGlobalAlignment ga = new MatchListGlobalAlignment(10, matches, null);

        assertArrayEquals(new int[] {4, 5}, ga.getGaps());
        // The main length of 10 plus the longer insertion of 2 gives 12 columns.
        assertEquals(12, ga.getLength(false));
        // Main position 4 lands in column 6, after the two inserted columns.
        assertEquals(6, ga.getAlignmentPositionMain(false, 4, true));
        // Column 4 is an inserted column with no main position, and -5 is returned for it.
        assertEquals(-5, ga.getMainPosition(false, 4));
        // the shorter insertion sits right before main position 4; the column before it is a gap in that read
        assertArrayEquals(new int[] {0, -1, 1, 2}, ga.getMatchPositions(false, 1));
        // Residue 1 of the second read must sit in column 5.
        assertEquals(5, ga.getAlignmentPositionMatch(false, 1, 1, true));
        // The two reads overlap, so at most two matches cover a column.
        assertEquals(2, ga.getMaxCoverage());
        // Columns 0 to 3 intersect only match index 0.
        final DoubleInt range = ga.getIntersectingMatches(false, 0, 3);
        assertEquals(0, range.n1);
        assertEquals(0, range.n2);
    }
}
