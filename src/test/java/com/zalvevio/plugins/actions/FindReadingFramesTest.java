/*
 * Checks that FindReadingFrames.findFrames finds frames on both strands as {start, end, strand}
 * arrays. Positions are 1-based and inclusive, and the end is the last base of the stop codon.
 * Frames shorter than the minimum are dropped.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class FindReadingFramesTest {

    @Test
    public void framesOnBothStrandsFromStartToStopCodon() {
        // plus strand: ATG AAA CCC TAA at 3..14; minus strand: reverse complement of ATG GGG GGG TAG at 17..28
        String plus = "CCATGAAACCCTAACC";
        String minus = "CTACCCCCCCAT";
        // The plus part is 16 bases long, so the minus part begins at position 17. Its 12 bases
        // end at 28.
        List<int[]> frames = FindReadingFrames.findFrames(plus + minus, 3);
        assertEquals(2, frames.size());
        assertArrayEquals(new int[] {3, 14, 1}, frames.get(0));
        assertArrayEquals(new int[] {17, 28, -1}, frames.get(1));
    }

    @Test
    public void framesShorterThanTheMinimumAreLeftOut() {
        // As these cases show, the minimum counts codons before the stop codon. ATG AAA has two,
        // so a minimum of 3 drops the frame and 2 keeps it. U is read like T.
        assertEquals(0, FindReadingFrames.findFrames("ATGAAATAA", 3).size());
        assertEquals(1, FindReadingFrames.findFrames("AUGAAAUAA", 2).size());
    }
}
