package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Arrays;

/**
 * A pattern of symbols, ambiguous ones standing for all their residues, matched on the plus strand
 * and, for complementable alphabets and patterns that are not palindromic, on the minus strand.
 */
public final class AlphabetPattern {

    private final Alphabet alphabet;
    private final byte[] plus;
    private final byte[] minus;
    private final boolean palindromic;

    public AlphabetPattern(Alphabet alphabet, byte[] symbols) {
        this.alphabet = alphabet;
        // A copy, so later changes to the caller's array do not alter the pattern.
        this.plus = symbols.clone();
        if (alphabet.isComplementable()) {
            byte[] rc = symbols.clone();
            AlphabetTools.reverseComplement(rc, alphabet);
            // A palindromic pattern matches the same spots on both strands, so no minus form is
            // kept and each hit is reported once, on the plus strand.
            palindromic = Arrays.equals(rc, plus);
            minus = palindromic ? null : rc;
        } else {
            palindromic = false;
            minus = null;
        }
    }

    /** The pattern of the characters (synonyms resolved). */
    public static AlphabetPattern compile(Alphabet alphabet, String pattern) {
        return new AlphabetPattern(alphabet, AlphabetTools.convertToBytes(pattern, alphabet));
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public int length() {
        return plus.length;
    }

    public boolean isPalindromic() {
        return palindromic;
    }

    /** The strand of a match of the empty pattern. */
    public Region.Strand strand() {
        return Region.STRAND_PLUS;
    }

    public AlphabetMatcher matcher(BasicSequence sequence, boolean allowWrapping) {
        return new SequenceAlphabetMatcher(this, sequence.getSymbolIterator(), sequence.getLength(), allowWrapping);
    }

    /** The first match in buffer[from,to) and its strand, or null. */
    public Pair<Integer, Region.Strand> kmpSearch(byte[] buffer, int from, int to) {
        // The whole window must fit inside [from,to): with 10 bytes and a length of 4, starts run
        // from offsets 0 to 6. An empty pattern matches at from.
        for (int i = from; i + plus.length <= to; i++) {
            // Plus is tried first, so a spot that matches both strands is reported as plus.
            if (matches(plus, buffer, i))
                return Pair.of(i, Region.STRAND_PLUS);
            if (minus != null && matches(minus, buffer, i))
                return Pair.of(i, Region.STRAND_MINUS);
        }
        return null;
    }

    private boolean matches(byte[] pattern, byte[] buffer, int at) {
        // The pattern symbol must cover the resolved buffer symbol. An ambiguous buffer symbol
        // matches only when the pattern covers all its residues, and a buffer gap matches only a
        // pattern gap.
        for (int k = 0; k < pattern.length; k++)
            if (!alphabet.gte(pattern[k], alphabet.getSynonym(buffer[at + k])))
                return false;
        return true;
    }

    public String toString() {
        return AlphabetTools.convertToString(plus, alphabet);
    }
}
