/*
 * Checks that a DNA sequence without quality scores yields one zero score per residue: three zeros
 * for ACG.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import static org.junit.Assert.assertArrayEquals;

import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;

import org.junit.Test;

public class TraceDataToolsTest {

    @Test
    public void aSequenceWithoutQualityScoresHasScoresZero() {
        assertArrayEquals(new byte[3], TraceDataTools.getAllQualityScores(TestSequences.dna("s", "ACG")));
    }
}
