/*
 * Checks DNA alphabet tools. It covers reverse complements with IUPAC ambiguity codes, matching of
 * ambiguous symbols against residues, and -1 as the index for gaps and unknown characters. It also
 * checks that pattern search finds the reverse complement.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlphabetToolsTest {

    private final Alphabet dna = AlphabetTools.getDnaAlphabet();

    @Test
    public void reverseComplementKeepsAmbiguityAndCase() {
        // Reversed, ACGTRYN reads NYRTGCA; complementing each symbol, with R and Y swapping and N
        // staying N, gives NRYACGT. Lowercase input comes back in upper case.
        assertEquals("NRYACGT", AlphabetTools.getReverseComplement("ACGTRYN", dna));
        assertEquals("ACGT", AlphabetTools.getReverseComplement("acgt", dna));
    }

    @Test
    public void ambiguousSymbolsMatchTheirResidues() {
        byte r = dna.getSymbolIndex('R');
        assertTrue(dna.couldBeIdentical(r, dna.getSymbolIndex('A')));
        assertFalse(dna.couldBeIdentical(r, dna.getSymbolIndex('C')));
        // Position by position: A fits M, C equals C, G fits K, and T fits N.
        assertTrue(AlphabetTools.couldBeIdentical("ACGT", "MCKN", dna));
        // G followed by A or G starts at 1 (GA), 6 (GG) and 7 (GA).
        assertArrayEquals(new int[]{1, 6, 7}, AlphabetTools.findMatchingSubstringPositions(
                AlphabetTools.convertToBytes("TGAATTGGA", dna), AlphabetTools.convertToBytes("GR", dna), dna));
    }

    @Test
    public void gapsAndUnknownCharactersHaveNoSymbol() {
        assertEquals(-1, dna.getSymbolIndex('-'));
        assertEquals(-1, dna.getSymbolIndex('#'));
        // -1 prints back as a gap character.
        assertEquals("A-C", new String(dna.getCharNames(new byte[]{dna.getSymbolIndex('A'), -1, dna.getSymbolIndex('C')})));
    }

    @Test
    public void patternFindsBothStrands() {
        AlphabetPattern pattern = AlphabetPattern.compile(dna, "GGATC");
        assertFalse(pattern.isPalindromic());
        byte[] seq = AlphabetTools.convertToBytes("AAGATCCAA", dna);
        // The reverse complement of GGATC, which is GATCC, sits at index 2, so the hit is on the
        // minus strand.
        assertEquals(Integer.valueOf(2), pattern.kmpSearch(seq, 0, seq.length).left());
        assertEquals(com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region.STRAND_MINUS,
                pattern.kmpSearch(seq, 0, seq.length).right());
        // GAATTC equals its own reverse complement.
        assertTrue(AlphabetPattern.compile(dna, "GAATTC").isPalindromic());
    }
}
