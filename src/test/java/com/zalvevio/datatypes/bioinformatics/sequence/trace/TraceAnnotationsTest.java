/*
 * Checks that TraceAnnotations.getConfidenceAt reports 0 at position 1 of a plain DNA sequence
 * that carries no quality scores.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import static org.junit.Assert.assertEquals;

import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;

import org.junit.Test;

public class TraceAnnotationsTest {

    @Test
    public void aSequenceWithoutQualityScoresHasConfidenceZero() {
        assertEquals(0, TraceAnnotations.getConfidenceAt(TestSequences.dna("s", "ACGT"), 1));
    }
}
