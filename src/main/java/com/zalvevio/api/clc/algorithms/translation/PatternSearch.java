/*
 * Slides a query pattern along a sequence and reports every window in which the share of positions
 * the alphabet deems possibly identical reaches the accuracy threshold. The constructor builds the
 * query sequence according to the alphabet type and caches its symbols. Each call to getMatches
 * rebuilds the result list. The reverse complement can also be scanned, with hit coordinates
 * mapped back to the forward strand. Each window checks the stop request and updates progress.
 */
package com.zalvevio.api.clc.algorithms.translation;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.SequenceWrapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.ArrayList;
import java.util.List;

public class PatternSearch
{
    /**
     * Its type, compared by reference with lookupStrings entries, picks both the query sequence
     * type and which flags are kept.
     */
    private Alphabet alphabet;
    /**
     * Compared with the fraction identicalCount / searchLength, so it works on a 0 to 1 scale.
     */
    private double accuracy;
    private int searchLength;
    private Sequence searchSequence;
    private byte[] symbolArray;
    private List<SequenceWrapper> matches;
    /**
     * This flag and excludeNMatches are only set in the two non-protein branches, so they stay
     * false otherwise.
     */
    private boolean includeNegativeStrand;
    private boolean excludeNMatches;

    public PatternSearch(final Sequence searchSequence, final Alphabet alphabet, final String s, final double accuracy, final boolean reverseComplement, final boolean excludeNMatches) throws PersistenceException, AlgoException {
        this.searchLength = s.length();
        this.accuracy = accuracy;
        this.alphabet = alphabet;
        // The type strings are compared with ==, which relies on the interned constants.
        if (alphabet.getType() == PatternSearch.lookupStrings[1]) {
            this.searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearch.lookupStrings[0], s, AlphabetTools.PROTEINTYPE);
        }
        else if (alphabet.getType() == PatternSearch.lookupStrings[2]) {
            this.searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearch.lookupStrings[0], s, PatternSearch.lookupStrings[2]);
            this.includeNegativeStrand = reverseComplement;
            this.excludeNMatches = excludeNMatches;
        }
        else if (alphabet.getType() == PatternSearch.lookupStrings[3]) {
            this.searchSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(PatternSearch.lookupStrings[0], s, PatternSearch.lookupStrings[3]);
            this.includeNegativeStrand = reverseComplement;
            this.excludeNMatches = excludeNMatches;
        }
        // Fetches the pattern symbols once, so the inner loop can index an array instead of
        // calling the sequence.
        this.symbolArray = this.searchSequence.getSymbols(0, this.searchLength);
    }

    public List<SequenceWrapper> getMatches(final Sequence sequence, final ProgressMeasurer progressMeasurer) throws PersistenceException, InterruptedException {
        // The all-14 window check applies only when the alphabet type differs from
        // lookupStrings[1] and exclusion was requested.
        final boolean checkNMatches = this.alphabet.getType() != PatternSearch.lookupStrings[1] && this.excludeNMatches;
        this.matches = new ArrayList<SequenceWrapper>();
        final ArrayList<Sequence> sequences = new ArrayList<Sequence>();
        sequences.add(sequence);
        if (this.includeNegativeStrand && this.alphabet.getType() != PatternSearch.lookupStrings[1]) {
            // The reverse complement becomes index 1, and index 1 is what marks reverse-strand
            // hits below.
            sequences.add(SequenceTools.getReverseComplement(sequence));
        }
        // For a length of 10, a pattern of 3 and both strands, this is 2 × 8 = 16 steps. A pattern
        // longer than the sequence gives no windows.
        final int totalSteps = sequences.size() * (sequence.getLength() - this.searchLength + 1);
        double progress = 0.0;
        Sequence current;
        for (int i = 0; i < sequences.size(); ++i) {
            current = sequences.get(i);
            for (int j = 0; j < sequence.getLength() - this.searchLength + 1; ++j) {
                progressMeasurer.checkStop();
                int identicalCount = 0;
                int residueSum = 0;
                for (int k = j; k < j + this.searchLength; ++k) {
                    // k - j is the position within the pattern, while k is the position in the
                    // scanned sequence.
                    final byte symbol = this.symbolArray[k - j];
                    final byte residueIndexAt = current.getResidueIndexAt(k);
                    residueSum += residueIndexAt;
                    if (this.alphabet.couldBeIdentical(symbol, residueIndexAt)) {
                        ++identicalCount;
                    }
                }
                ++progress;
                progressMeasurer.setProgress(progress / totalSteps);
                double score = identicalCount;
                // Windows made up only of residue index 14 are skipped when N matches are excluded
                if (!checkNMatches || residueSum != this.searchLength * 14) {
                    // For example, 3 identical positions out of 4 gives 0.75, which passes with an
                    // accuracy of 0.75 or less.
                    score /= this.searchLength;
                    if (score >= this.accuracy && i == 0) {
                        this.matches.add(new SequenceWrapper(score, j, j + this.searchLength, sequence, false));
                    }
                    if (score >= this.accuracy && i == 1) {
                        // Maps a reverse-strand start j back to forward coordinates. With a length
                        // of 10 and a pattern of 3, j = 0 becomes 7 to 10.
                        this.matches.add(new SequenceWrapper(score, sequence.getLength() - j - this.searchLength, sequence.getLength() - j, sequence, true));
                    }
                }
            }
        }
        // The same list is also kept in the field, and the next call replaces it.
        return this.matches;
    }

    /**
     * Entry 0 is the name passed to the sequence factory, and entries 1 to 3 are the alphabet type
     * constants.
     */
    private static final String[] lookupStrings;

    static {
        final String[] strings = new String[4];
        strings[0] = decode("y=fuab");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        lookupStrings = strings;
    }

    // Removes the XOR masking from a string constant.
    private static String decode(final String s) {
        // Uses the key cycle 10, 88, 7, 7, 2, picked by the position modulo 5.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
