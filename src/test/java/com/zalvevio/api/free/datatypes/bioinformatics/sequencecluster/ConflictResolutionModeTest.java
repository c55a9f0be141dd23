/*
 * Checks each ConflictResolutionMode on single alignment columns of DNA symbols, where a negative
 * result means a gap.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.*;

import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import org.junit.Test;

public class ConflictResolutionModeTest {

    private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

    /** The main symbol first, then the reads; '-' is a gap. */
    private static ByteList column(String symbols) {
        ByteList list = ByteCollections.mutableListOf();
        for (char c : symbols.toCharArray()) {
            // A gap is stored as -1.
            list.add(c == '-' ? (byte) -1 : DNA.getSymbolIndex(c));
        }
        return list;
    }

    private static char resolve(ConflictResolutionMode mode, String symbols) {
        int r = mode.getConflictResolution(DNA, column(symbols));
        // Negative results print as '-', others as the alphabet's character.
        return r < 0 ? '-' : DNA.getCharName((byte) r);
    }

    @Test
    public void modesResolveAColumn() {
        assertEquals('A', resolve(ConflictResolutionMode.FOLLOW_MAIN, "AGGC"));
        // The main symbol is A and the reads are G, G, C. Following the main gives A, a vote among
        // the reads gives G, and the IUPAC consensus gives S, the code for C or G, leaving out the
        // main's A.
        assertEquals('G', resolve(ConflictResolutionMode.VOTE_UNAMBIGUOUS, "AGGC"));
        assertEquals('S', resolve(ConflictResolutionMode.IUPAC_CONSENSUS, "AGGC"));
        assertEquals(DNA.getCharName(DNA.getMostAmbiguousSymbolIndex()), resolve(ConflictResolutionMode.MOST_AMBIGUOUS_IF_AMBIGUOUS, "AGGC"));
        // With reads that all agree on G, no ambiguity code is used, even though the main symbol
        // is A.
        assertEquals('G', resolve(ConflictResolutionMode.MOST_AMBIGUOUS_IF_AMBIGUOUS, "AGGG"));
    }

    @Test
    public void gapsWinWhenTheyOutnumberTheReads() {
        // Two gap reads outnumber the single G, so voting and consensus both give a gap.
        assertEquals('-', resolve(ConflictResolutionMode.VOTE_UNAMBIGUOUS, "A--G"));
        assertEquals('-', resolve(ConflictResolutionMode.IUPAC_CONSENSUS, "A--G"));
        // A gapped main symbol gives a gap even when every read is G.
        assertEquals('-', resolve(ConflictResolutionMode.FOLLOW_MAIN, "-GGG"));
    }
}
