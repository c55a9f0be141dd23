/*
 * Static helpers for alignments. They count pairwise comparisons between two rows, pick a
 * per-column consensus under several rules, reorder rows to follow a phylogenetic tree, build
 * shuffled or bootstrapped copies, and remove or replace columns and symbols. Row and column
 * iterators report a negative value for a gap, and the counting consensus rules treat a residue
 * index at or above the alphabet size as unknown. The consensus rules come in two parallel sets
 * with the same decision logic: one reads columns from a MultiIndexer, the other from a
 * MultiSequencePositionCalculator. The editing methods wrap their changes in an undo-and-event
 * block, and the constant string table supplies the labels and messages those and other callers
 * pass on.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiSequencePositionCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Miscellaneous utility methods for alignment classes.
 */
public final class AlignmentTools
{
    /**
     * Table of label and message strings, each built once by decode when the class loads. Callers
     * pick entries by fixed index as undo block labels, history entry text and the exception
     * message in sortSequencesByTree, so reordering the entries changes which text each caller
     * gets.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        // Works on a private char array, so the argument string is left untouched; an empty input
        // yields an empty result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is chosen by the character's position modulo 5, so the same five keys repeat
            // across the string; for example, index 7 uses the case for 2. Because XOR is its own
            // inverse, running the same pass twice returns the input.
            switch (i % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Private constructor so the class cannot be instantiated; every member is static.
     */
    private AlignmentTools()
    {
    }

    /**
     * Prints out an Alignment on System.out.
     * @param aln An alignment
     */
    public static void printAlignment(Alignment aln)
    {
        // Writes one line per row, in row order, using the sequence string the alignment returns
        // for that index.
        for (int i = 0, count = aln.getSequenceCount(); i < count; i++)
        {
            System.out.println(aln.getSequenceString(i));
        }
    }

    /**
     * Gets the number of alignment positions where at least one of two sequences in an alignment has a letter
     *
     * @param alignment          Alignment
     * @param sequenceIndex1     Sequence index 1
     * @param sequenceIndex2     Sequence index 2
     * @return size of overlap
     */
    public static int numOverlaps(Alignment alignment, int sequenceIndex1, int sequenceIndex2)
    {
        // Each of these count helpers runs getComparisons, which walks both rows in full; a caller
        // that needs several counts can call getComparisons once and read them all.
        ComparisonResults results = getComparisons(alignment, sequenceIndex1, sequenceIndex2);
        return results.getOverlaps();
    }

    /**
     * Gets the number of identities between two sequences in an alignment
     *
     * @param alignment          Alignment
     * @param sequenceIndex1     Sequence index 1
     * @param sequenceIndex2     Sequence index 2
     * @return Number of identities
     */
    public static int numIdentities(Alignment alignment, int sequenceIndex1, int sequenceIndex2)
    {
        ComparisonResults results = getComparisons(alignment, sequenceIndex1, sequenceIndex2);
        return results.getIdentities();
    }

    /**
     * Gets the number of diffs between two sequences (overlap positions that are not identities)
     *
     * @param alignment          Alignment
     * @param sequenceIndex1     Sequence index 1
     * @param sequenceIndex2     Sequence index 2
     * @return Number of diffs
     */
    public static int numDifferences(Alignment alignment, int sequenceIndex1, int sequenceIndex2)
    {
        ComparisonResults results = getComparisons(alignment, sequenceIndex1, sequenceIndex2);
        // Overlaps include columns where only one row has a letter, so gap differences are counted
        // here as differences. For example, columns A/A, -/C and G/T give overlaps 3 and
        // identities 1, so the result is 2.
        return results.getOverlaps() - results.getIdentities();
    }

    /**
     * Gets the number of gap differences between two sequences (positions with a letter in one sequences and a gap in the other)
     *
     * @param alignment          Alignment
     * @param sequenceIndex1     Sequence index 1
     * @param sequenceIndex2     Sequence index 2
     * @return number of gap differences
     */
    public static int numGapDifferences(Alignment alignment, int sequenceIndex1, int sequenceIndex2)
    {
        ComparisonResults results = getComparisons(alignment, sequenceIndex1, sequenceIndex2);
        return results.getGapDifferences();
    }

    /**
     * Gets the comparison results between two sequences
     * @param alignment          Alignment
     * @param sequenceIndex1     Sequence index 1
     * @param sequenceIndex2     Sequence index 2
     * @return the comparison results
     */
    public static ComparisonResults getComparisons(Alignment alignment, int sequenceIndex1, int sequenceIndex2)
    {
        // The three counters are filled in one pass over the two rows; a column where both rows
        // are gaps adds to none of them.
        int identities = 0;
        int overlaps = 0;
        int gapDifferences = 0;
        // Only it1 decides when the loop ends, so both rows are expected to yield the same number
        // of columns, as rows of one alignment do.
        ByteIterator it1 = alignment.getResidueIterator(sequenceIndex1);
        ByteIterator it2 = alignment.getResidueIterator(sequenceIndex2);
        // Identity is decided with the first sequence's alphabet through couldBeIdentical, not by
        // comparing indices for equality.
        Alphabet alphabet = alignment.getSequence(sequenceIndex1).getAlphabet();
        while (it1.hasNext())
        {
            byte symbol1 = it1.next();
            byte symbol2 = it2.next();
            // Negative symbol values are gaps; a column counts as an overlap when at least one row
            // has a letter.
            if (symbol1 >= 0 || symbol2 >= 0)
            {
                overlaps++;
            }
            if (symbol1 >= 0 && symbol2 >= 0)
            {
                if (alphabet.couldBeIdentical(symbol1, symbol2))
                {
                    identities++;
                }
            }
            // Exactly one side is a gap, so this column is a gap difference as well as an overlap,
            // but never an identity.
            if ((symbol1 >= 0 && symbol2 < 0) || (symbol1 < 0 && symbol2 >= 0))
            {
                gapDifferences++;
            }
        }
        // Example: columns A/A, -/C, G/T and -/- give overlaps 3, gap differences 1, and
        // identities 1 if couldBeIdentical accepts A with A.
        return new ComparisonResults(overlaps, identities, gapDifferences);
    }

    /**
     * Holds the results of comparing two sequences in an alignment.
     */
    public static final class ComparisonResults
    {
        /**
         * Fixed at construction; none of the three values can change afterwards.
         */
        private final int overlaps;
        private final int identities;
        private final int gapDifferences;

        /**
         * Package-private, so instances come from getComparisons in this package rather than from
         * outside callers.
         */
        ComparisonResults(final int overlaps, final int identities, final int gapDifferences)
        {
            this.overlaps = overlaps;
            this.identities = identities;
            this.gapDifferences = gapDifferences;
        }

        /**
         *
         * @return the number of overlaps (positions with a letter in at least one of the sequences)
         */
        public int getOverlaps()
        {
            return overlaps;
        }

        /**
         *
         * @return the number of identities (equal characters at the same alignment position in both sequences)
         */
        public int getIdentities()
        {
            return identities;
        }

        /**
         *
         * @return the number of gap difference (where the alignment positions contain gaps
         * and a letter).
         */
        public int getGapDifferences()
        {
            return gapDifferences;
        }
    }

    

    /**
     * Gets the Consensus symbol in a certain column in an alignment
     * @param alignment Alignment
     * @param alignmentPos column in alignment (zero based)
     * @return the consensus symbol
     */
    public static Symbol getConsensusSymbol(MultiIndexer alignment, int alignmentPos)
    {
        // The alphabet comes from the indexer itself, not from one of its sequences.
        Alphabet alphabet = alignment.getAlphabet();
        // When the indexer has no sequences this index is -1, and it is passed to the alphabet
        // lookup unchanged.
        byte resIndex = getConsensusSymbolIndex(alignment, alignmentPos);
        return alphabet.getSymbol(resIndex);
    }

    /**
     * Gets the Consensus symbol in a certain column in an alignment.
     * @param alignment Alignment
     * @param alignmentPos column in alignment (zero based)
     * @return the consensus symbol Index
     */
    public static byte getConsensusSymbolIndex(MultiIndexer alignment, int alignmentPos)
    {
    	// With no sequences reported, -1 is returned before the column iterator is created.
    	if(alignment.getSequenceCount(false,true)==0)
    		return -1;
        Alphabet alphabet = alignment.getAlphabet();
        ByteList symbolsUsed = ByteCollections.mutableListOf();
        // Each column entry belongs to one sequence locator and may carry several row positions; a
        // negative position is a gap and is skipped, so only letters reach the consensus.
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                if(row >= 0)
                {
                    // The sequence is looked up again for every non-gap position of the entry,
                    // through the entry's locator.
                    Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                    symbolsUsed.add(seq.getResidueIndexAt(row));
                }
            }
        }
        // The alphabet chooses the consensus from the collected indices; the list is empty when
        // the column holds only gaps.
        return alphabet.getConsensus(symbolsUsed);
    }

    /**
     * Returns the column's one shared residue index, treating a gap as index -1, and returns the
     * alphabet's most ambiguous index as soon as two rows differ. Example: A,A,A gives A; A,-,A
     * gives the most ambiguous index; an all-gap column gives -1.
     */
    public static byte getConsensusSymbolIndexNoAmbiguous(MultiIndexer alignment, int alignmentPos)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        // -128 is a sentinel meaning no row has been seen yet.
        byte lastSymbol = -128;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                // A gap row keeps -1, so it mismatches any letter and matches other gaps.
                byte residue = -1;
                if(row >= 0)
                {
                    Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                    residue = seq.getResidueIndexAt(row);
                }

                // Returns early on the first mismatch, so the rest of the column is not read.
                if(lastSymbol==-128)
                    lastSymbol = residue;
                else if(lastSymbol != residue)
                    return alphabet.getMostAmbiguousSymbolIndex();
            }
        }
        // If the column produced no rows at all, the sentinel itself is returned.
        return lastSymbol;
    }

    /**
     * Same rule as getConsensusSymbolIndexNoAmbiguous, but gap rows are skipped, so A,-,A gives A
     * and only differing letters force the ambiguous index.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousIgnoreGaps(MultiIndexer alignment, int alignmentPos)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        byte lastSymbol = -128;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                if(row >= 0)
                {
                    byte residue = -1;
                    Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                    residue = seq.getResidueIndexAt(row);

                    // Only letters reach this comparison, so the sentinel is replaced by the first
                    // letter in the column.
                    if(lastSymbol==-128)
                        lastSymbol = residue;
                    else if(lastSymbol != residue)
                        return alphabet.getMostAmbiguousSymbolIndex();
                }
            }
        }
        // A column with no letters maps the sentinel back to -1, the gap result.
        return lastSymbol == -128 ? -1 : lastSymbol;
    }

    /**
     * Majority vote among symbols, gaps and unknowns. A symbol wins only if its count is at least
     * both the gap count and the unknown count, and a tie between two symbols gives the most
     * ambiguous index. Otherwise unknowns win ties against gaps and give the most ambiguous index,
     * and gaps give -1.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRule(MultiIndexer alignment, int alignmentPos)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        int numChars = alphabet.size();
        // One counter per alphabet index; indices at or above the alphabet size, and negative
        // ones, are counted as unknowns instead.
        int[] charCounts = new int[numChars];

        int numUnknowns = 0;
        int numGaps = 0;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                {
                    int res;
                    // Gap rows are counted and then skipped, so they never reach the symbol
                    // counters.
                    if (row < 0) {
                        numGaps++;
                        continue;
                    }
                    else
                    {
                        Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                        res = seq.getResidueIndexAt(row);
                    }
                    // Checked before indexing charCounts so an out-of-range index is tallied
                    // rather than used.
                    if(res>=charCounts.length)
                    {
                        numUnknowns++;
                        continue;
                    }
                    if (res >-1) // only defined states.
                    {
                        charCounts[res]++;
                    } else {
                        numUnknowns++;
                    }
                }
            }
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        // Tracks the highest count and whether a later symbol ties it. A larger count clears the
        // tie flag. Example: counts 3,1,3 give maxChar 0 with unClear true; counts 1,3,1 give
        // maxChar 1 with unClear false. When every count is 0 the flag ends up true and maxChar
        // stays -1.
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear = true;
            }
        }
        // Ties between the top symbol and the gaps or unknowns go to the symbol. Example: A=2,
        // gaps 3, unknowns 1 gives -1. A=2, gaps 1, unknowns 3 gives the most ambiguous index,
        // because 3 unknowns is at least 1 gap.
        if(maxCount>=numGaps && maxCount>=numUnknowns)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return maxChar;
        }
        else if(numUnknowns>=numGaps)
            return alphabet.getMostAmbiguousSymbolIndex();
        else
            return -1;
    }

    /**
     * Majority vote that drops gap rows entirely: the top symbol wins if its count is at least the
     * number of unknowns and no other symbol ties it; otherwise the most ambiguous index is
     * returned. Example: A=3, C=1, one unknown gives A.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRuleIgnoreGaps(MultiIndexer alignment, int alignmentPos)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numUnknowns = 0;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                {
                    int res;
                    if (row >= 0) {
                        Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                        res = seq.getResidueIndexAt(row);
                    }
                    else
                    {
                        // ignore gaps.
                        continue;
                    }
                    // Indices at or above the alphabet size are tallied as unknowns; this variant
                    // has no separate branch for negative indices.
                    if(res>=charCounts.length)
                    {
                        numUnknowns++;
                        continue;
                    }
                    charCounts[res]++;
                }
            }
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear = true;
            }
        }
        // An all-gap column leaves every count at 0, so maxCount 0 >= 0 unknowns, unClear is true,
        // and the result is the most ambiguous index.
        if(maxCount>=numUnknowns)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }

    /**
     * Returns -1 when gaps make up more than half the rows. Otherwise it returns the most frequent
     * symbol, unless unknowns outnumber it, in which case it returns the most ambiguous index.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRuleGapsIfMoreThanHalf(MultiIndexer alignment, int alignmentPos)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numResSeq = 0;
        int numGaps = 0;
        int numUnknowns = 0;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                // Counts every row, gap or letter, so it is the denominator for the gap share.
                numResSeq++;
                {
                    byte res;
                    if (row < 0) {
                        numGaps++;
                        continue;
                    }
                    else
                    {
                        Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                        res = seq.getResidueIndexAt(row);
                    }
                    if(res>=charCounts.length)
                    {
                        numUnknowns++;
                        continue;
                    }
                    charCounts[res]++;
                }
            }
        }
        // Integer form of gaps/rows > 1/2. Example: 3 gaps in 5 rows gives 6 > 5, so -1. 2 gaps in
        // 4 rows gives 4 > 4, which is false, so the vote goes on.
        if(numGaps*2>numResSeq)
            return -1;

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        // Strict > keeps the lowest index on a tie, so this rule never returns the ambiguous index
        // because of tied symbols.
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
            }
        }
        // With no letters and no unknowns, maxCount 0 is not below 0, so maxChar's initial -1 is
        // returned.
        if(maxCount<numUnknowns)
            return alphabet.getMostAmbiguousSymbolIndex();
        else
            return maxChar;
    }

    /**
     * Threshold rule using limit as a fraction. If the gap share of all rows reaches limit, the
     * result is -1. Otherwise the top symbol is returned if its share of the non-gap rows reaches
     * limit and no other symbol ties it, and the most ambiguous index is returned in all other
     * cases.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimit(MultiIndexer alignment, int alignmentPos, float limit)
    {
        if(alignment.getSequenceCount(false,true)==0)
            return -1;
        Alphabet alphabet = alignment.getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numResSeq=0;
        int numGaps=0;
        int numUnknowns=0;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                numResSeq++;
                {
                    byte res;
                    if (row < 0) {
                        numGaps ++;
                        continue;
                    }
                    else
                    {
                        Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                        res = seq.getResidueIndexAt(row);
                    }
                    if(res>=charCounts.length)
                    {
                        numUnknowns++;
                        continue;
                    }
                    charCounts[res]++;
                }
            }
        }
        // Example: 10 rows with 3 gaps and limit 0.5 gives 0.3, so the vote goes on; 5 gaps would
        // give 0.5 >= 0.5 and return -1.
        if((float)numGaps/numResSeq>=limit)
            return -1;

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear =false;
            }else if(charCounts[i] == maxCount){
                unClear =true;
            }
        }
        // Unknowns stay in the denominator because only gaps are subtracted. Continuing the
        // example with A=4, C=3: 4/7 ≈ 0.571 >= 0.5 returns A, while limit 0.6 returns the most
        // ambiguous index.
        if((float)maxCount/(numResSeq-numGaps)>=limit)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }


    /**
     * Same threshold rule as getConsensusSymbolIndexNoAmbiguousLimit without the early gap-share
     * exit. Gaps are still counted, but they only shrink the denominator, so the top symbol's
     * share is measured among the non-gap rows. This variant has no zero-sequence check.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimitIgnoreGaps(MultiIndexer alignment, int alignmentPos, float limit)
    {
        Alphabet alphabet = alignment.getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numResSeq=0;
        int numGaps=0;
        int numUnknowns=0;
        for (Iterator<AlignmentColumnEntry> itt = alignment.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            AlignmentColumnEntry pair = itt.next();
            int[] rowArray = pair.getSequencePositions();
            for (int row : rowArray) {
                numResSeq++;
                {
                    byte res;
                    if (row < 0) {
                        numGaps ++;
                        continue;
                    }
                    else
                    {
                        Sequence seq = alignment.getSequence(pair.getSequenceLocator());
                        res = seq.getResidueIndexAt(row);
                    }
                    if(res>=charCounts.length)
                    {
                        numUnknowns++;
                        continue;
                    }
                    charCounts[res]++;
                }
            }
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear =true;
            }
        }
        // Example: 6 rows with 4 gaps and A=2 gives 2/2 = 1.0, so A is returned for any limit up
        // to 1 even though most rows are gaps.
        if((float)maxCount/(numResSeq-numGaps)>=limit)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return (byte)maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }

    /**
     * Gets the Consensus symbol in a certain column in an alignment
     *
     * @param mSeqPosCalc                 MultiSequencePositionCalculator
     * @param alignmentPos column in alignment (zero based)
     * @return the consensus symbol
     */
    public static Symbol getConsensusSymbol(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        // The alphabet of sequence 0 is used for every row, so all sequences are expected to share
        // it.
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        byte resIndex = getConsensusSymbolIndex(mSeqPosCalc, alignmentPos);
        return alphabet.getSymbol(resIndex);
    }

    /**
     * Gets the Consensus symbol in a certain column in an alignment
     *
     * @param mSeqPosCalc                 MultiSequencePositionCalculator
     * @param alignmentPos column in alignment (zero based)
     * @return the consensus symbol index
     */
    public static byte getConsensusSymbolIndex(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        // A calculator with no sequences yields -1 before sequence 0 is read.
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        ByteList symbolsUsed = ByteCollections.mutableListOf();
        // Each pair holds a sequence index in n1 and that sequence's position in n2; a negative n2
        // is a gap and is skipped.
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            DoubleInt pair = itt.next();
            if(pair.n2 >= 0)
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                symbolsUsed.add(seq.getResidueIndexAt(pair.n2));
            }
        }
        // Only letters are collected; an all-gap column hands the alphabet an empty list.
        return alphabet.getConsensus(symbolsUsed);
    }

    /**
     * Same rule as the MultiIndexer overload of getConsensusSymbolIndexNoAmbiguous, except that
     * each column pair contributes exactly one row.
     */
    public static byte getConsensusSymbolIndexNoAmbiguous(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        byte lastSymbol = -128;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            DoubleInt pair = itt.next();
            // The one-slot array only carries the residue index, or -1 for a gap, to the
            // comparison below.
            int[] rowArray = new int[1];
            if (pair.n2 >= 0) {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }
            else {
                rowArray[0] = -1;
            }
            int row = rowArray[0];
            // The int is narrowed to a byte when stored, and the comparison that follows widens
            // the byte back to int.
            if(lastSymbol==-128)
                lastSymbol = (byte)row;
            else if(lastSymbol != row)
                return alphabet.getMostAmbiguousSymbolIndex();
        }
        return lastSymbol;
    }

    /**
     * Gap pairs are skipped, so only letters are compared; no letters gives -1 at the end.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousIgnoreGaps(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        byte lastSymbol = -128;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            // ignore gaps
            if (pair.n2 >= 0) {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
                int row = rowArray[0];
                if (lastSymbol == -128)
                    lastSymbol = (byte) row;
                else if (lastSymbol != row)
                    return alphabet.getMostAmbiguousSymbolIndex();
            }
        }
        return lastSymbol == -128 ? -1 : lastSymbol;
    }

    /**
     * Same majority rule over symbols, gaps and unknowns as the MultiIndexer overload, one row per
     * column pair.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRule(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numUnknowns = 0;
        int numGaps = 0;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            if (pair.n2 < 0) {
                numGaps++;
                continue;
            }
            else
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }

            int row = rowArray[0];

            // Indices at or above the alphabet size and negative indices both count as unknowns,
            // as in the MultiIndexer overload.
            if(row>=charCounts.length)
            {
                numUnknowns++;
                continue;
            }
            if (row > -1) // only defined states.
            {
                charCounts[row]++;
            } else {
                numUnknowns++;
            }
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear = true;
            }
        }
        // Example: A=3, C=3, no gaps and no unknowns passes the first test but unClear is set, so
        // the most ambiguous index is returned.
        if(maxCount>=numGaps && maxCount>=numUnknowns)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return (byte)maxChar;
        }
        else if(numUnknowns>=numGaps)
            return alphabet.getMostAmbiguousSymbolIndex();
        else
            return -1;
    }

    /**
     * Gap pairs are dropped before counting; the top symbol wins if it is unique and at least as
     * frequent as the unknowns.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRuleIgnoreGaps(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numUnknowns = 0;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            if (pair.n2 < 0) {
                // ignore gaps.
                continue;
            }
            else
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }

            int row = rowArray[0];

            if(row>=charCounts.length)
            {
                numUnknowns++;
                continue;
            }
            charCounts[row]++;
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear = true;
            }
        }
        if(maxCount>=numUnknowns)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return (byte)maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }

    /**
     * Gap-majority rule: -1 when gaps exceed half the pairs, otherwise the most frequent symbol,
     * with ties going to the lower index.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRuleGapsIfMoreThanHalf(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numGaps = 0;
        int numUnknowns = 0;
        int numResSeq = 0;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            // Incremented before the pair is read, so every pair, gap or not, counts toward the
            // total.
            numResSeq++;
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            if (pair.n2 < 0) {
                numGaps++;
                continue;
            }
            else
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }

            int row = rowArray[0];

            if(row>=charCounts.length)
            {
                numUnknowns++;
                continue;
            }
            charCounts[row]++;
        }
        // Example: 7 pairs with 4 gaps gives 8 > 7, so the column is reported as a gap.
        if(numGaps*2>numResSeq)
            return -1;
        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
            }
        }
        if(maxCount<numUnknowns)
            return alphabet.getMostAmbiguousSymbolIndex();
        else
            return (byte)maxChar;
    }

    /**
     * Threshold rule matching the MultiIndexer overload of
     * getConsensusSymbolIndexNoAmbiguousLimit: the gap share against limit first, then the top
     * symbol's share of the non-gap pairs.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimit(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos, float limit)
    {
        if(mSeqPosCalc.getSequenceCount() == 0)
            return -1;
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numGaps = 0;
        int numUnknowns = 0;
        int numResSeq = 0;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            numResSeq++;
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            if (pair.n2 < 0) {
                numGaps++;
                continue;
            }
            else
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }

            int row = rowArray[0];

            if(row>=charCounts.length)
            {
                numUnknowns++;
                continue;
            }
            charCounts[row]++;
        }
        // Equality counts as reaching the limit; with limit 0.25, 1 gap in 4 pairs already returns
        // -1.
        if((float)numGaps/numResSeq>=limit)
            return -1;

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear =false;
            }else if(charCounts[i] == maxCount){
                unClear =true;
            }
        }
        if((float)maxCount/(numResSeq-numGaps)>=limit)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return (byte)maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }

    /**
     * Reads sequence 0's alphabet with no prior count check, so at least one sequence is required.
     * The rule matches getConsensusSymbolIndexNoAmbiguousLimit without the gap-share exit.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimitIgnoreGaps(MultiSequencePositionCalculator mSeqPosCalc, int alignmentPos, float limit)
    {
        Alphabet alphabet = mSeqPosCalc.getSequence(0).getAlphabet();
        int numChars = alphabet.size();
        int[] charCounts = new int[numChars];

        int numGaps = 0;
        int numUnknowns = 0;
        int numResSeq = 0;
        for (Iterator<DoubleInt> itt = mSeqPosCalc.getAlignmentColumn(alignmentPos); itt.hasNext(); )
        {
            numResSeq++;
            DoubleInt pair = itt.next();
            int[] rowArray = new int[1];
            if (pair.n2 < 0) {
                numGaps++;
                continue;
            }
            else
            {
                Sequence seq = mSeqPosCalc.getSequence(pair.n1);
                rowArray[0] = seq.getResidueIndexAt(pair.n2);
            }

            int row = rowArray[0];

            if(row>=charCounts.length)
            {
                numUnknowns++;
                continue;
            }
            charCounts[row]++;
        }

        // collect most common char
        int maxCount = 0;
        byte maxChar = -1;
        boolean unClear = false;
        for(byte i = 0; i < charCounts.length; i += 1)
        {
            if (charCounts[i] > maxCount) {
                maxCount = charCounts[i];
                maxChar = i;
                unClear = false;
            }else if(charCounts[i] == maxCount){
                unClear =true;
            }
        }
        // Example: 4 pairs, 1 gap, A=2, C=1 and limit 0.6 gives 2/3 ≈ 0.667, so A is returned.
        if((float)maxCount/(numResSeq-numGaps)>=limit)
        {
            if(unClear)
                return alphabet.getMostAmbiguousSymbolIndex();
            else
                return (byte)maxChar;
        }
        else
            return alphabet.getMostAmbiguousSymbolIndex();
    }

    /**
     * Sorts sequences in an alignment so they match the tree.
     * Sequences in the alignment are rearranged so that the order in the tree corresponds
     * to an increasing order in the sequences in the alignment
     * The function does not say anything about the tree per se, just about the order of the sequences
     *
     * @param alignment the alignment to sort
     * @param tree      that matches the alignment
     */
    @SuppressWarnings({"unchecked"})
    public static void sortSequencesByTree(Alignment alignment, PhyloTree tree)
    {
        // Leaf names are collected from the whole tree and must match the alignment's sequence ids
        // exactly as sets.
        Set<String> idsInTree = new HashSet<String>(alignment.getSequenceCount());
        findIdsInTree(tree.getRoot(), idsInTree);
        Map<String, Integer> seqNum = new HashMap<String, Integer>(alignment.getSequenceCount());
        for (int i = 0; i < alignment.getSequenceCount(); i++)
        {
            // Maps each sequence id to its current row index; this map drives both recursive
            // passes below.
            seqNum.put(alignment.getSequence(i).getId(), i);
        }
        // A tree leaf missing from the alignment, or a sequence missing from the tree, stops the
        // sort before any row is moved.
        if (!idsInTree.equals(seqNum.keySet()))
        {
            throw new IllegalArgumentException(STRINGS[4] + seqNum.keySet() + STRINGS[3] + STRINGS[5] + idsInTree);
        }

        // create arrays used in first recursive function
        double averageSequenceNumbers[] = new double[tree.getNodeCount()];
        // Both arrays are indexed by node id, so node ids are expected to lie below the tree's
        // node count. Java zero-fills new arrays, which the += accumulation in
        // fillAverageSequenceNumbers needs.
        int numberOfSequences[] = new int[averageSequenceNumbers.length];
        // First pass: for each node, the mean current row index of the leaves beneath it.
        fillAverageSequenceNumbers(tree.getRoot(), averageSequenceNumbers, numberOfSequences, seqNum);

        // create array for 2nd recursive function
        int[] permutation = new int[alignment.getSequenceCount()];
        // Second pass: visits leaves depth-first with children ordered by those means, and records
        // each leaf's new position under its current row index.
        fillPermutation(tree.getRoot(), permutation, 0, averageSequenceNumbers, seqNum);

        // rearrange
        alignment.rearrangeSequences(PermutationTools.getRearrangement(permutation));
    }

    /**
     * Depth-first walk that adds the sequence name of every leaf to the set; inner nodes add
     * nothing.
     */
    private static void findIdsInTree(PhyloNode phyloNode, Set<String> idsInTree)
    {
        if (phyloNode.isLeaf())
            idsInTree.add(phyloNode.getSeqName());
        else
        {
            for (Iterator<PhyloNode> itt = phyloNode.getChildIterator(); itt.hasNext(); )
            {
                findIdsInTree(itt.next(), idsInTree);
            }
        }
    }

    /**
     * Post-order: each child is filled before its values are folded into the parent. The parent's
     * mean is the child means weighted by leaf counts. Example: a child with mean 0.5 over 2
     * leaves and a leaf with index 3 give (0.5·2 + 3·1)/3 ≈ 1.33.
     */
    private static void fillAverageSequenceNumbers(PhyloNode node, double[] averageSequenceNumbers, int[] numberOfSequences, Map<String, Integer> seqNum)
    {
        int id = node.getId();
        if (node.isLeaf())
        {
            averageSequenceNumbers[id] = seqNum.get(node.getSeqName());
            numberOfSequences[id] = 1;
        }
        else
        {
            for (Iterator<PhyloNode> itt = node.getChildIterator(); itt.hasNext(); )
            {
                PhyloNode phyloNode = itt.next();
                fillAverageSequenceNumbers(phyloNode, averageSequenceNumbers, numberOfSequences, seqNum);

                // Multiplying back by the child's leaf count turns the child's mean into a sum, so
                // the parent's average is exact over all its leaves.
                averageSequenceNumbers[id] += averageSequenceNumbers[phyloNode.getId()] * numberOfSequences[phyloNode.getId()];
                numberOfSequences[id] += numberOfSequences[phyloNode.getId()];
            }
            // Dividing once after all children converts the accumulated sum into the mean.
            averageSequenceNumbers[id] /= numberOfSequences[id];
        }
    }

    /**
     * Returns the next free position so that sibling subtrees continue numbering where the
     * previous one stopped. Example: root children P{a:0, b:3}, c:1 and d:2 have means 1.5, 1 and
     * 2, so they are sorted c, P, d and give c→0, a→1, b→2, d→3.
     */
    private static int fillPermutation(PhyloNode node, int[] permutation, int counter,
                                          final double[] averageSequenceNumbers, Map<String, Integer> seqNum)
    {
        if (node.isLeaf())
        {
            int idx = seqNum.get(node.getSeqName());
            // The array is indexed by the leaf's current row and holds its new position; counter
            // is a parameter, so the incremented value reaches the caller only through the return.
            permutation[idx] = counter++;
        }
        else
        {
            List<PhyloNode> children = new ArrayList<PhyloNode>();
            for (Iterator<PhyloNode> itt = node.getChildIterator(); itt.hasNext(); )
            {
                PhyloNode phyloNode = itt.next();
                children.add(phyloNode);
            }
            // Children with lower mean row index come first; Collections.sort is stable, so equal
            // means keep the child iterator's order.
            Collections.sort(children, new Comparator<PhyloNode>()
            {
                public int compare(PhyloNode o1, PhyloNode o2)
                {
                    return Double.compare(averageSequenceNumbers[o1.getId()], averageSequenceNumbers[o2.getId()]);
                }
            });

            for (PhyloNode phyloNode : children)
                counter = fillPermutation(phyloNode, permutation, counter, averageSequenceNumbers, seqNum);
        }
        return counter;
    }

    /**
     * Uses the shared generator from RandomTools; pass a seeded Random to the other overload for
     * repeatable output.
     */
    public static Alignment getShuffled(Alignment org)
    {
        return getShuffled(org, RandomTools.getRandom());
    }

    /**
     * Returns a new alignment whose columns are a random permutation of the original's; each
     * column keeps its letters and gaps together, and the original is not modified.
     */
    public static Alignment getShuffled(Alignment org, Random random)
    {
        // The history entry refers back to the source alignment and is attached to the result once
        // it is built.
        HistoryEntry entry = new HistoryEntry(STRINGS[6]);
        entry.addReferredObjects(new ClcObject[]{org});
        // create coordinates for each column and shuffle them
        int[][] coords = new int[org.getLength()][];
        // Indexed as coords[column][sequence]; each column's position array is cloned because its
        // entries are overwritten below.
        for (int i = 0; i < coords.length; i++)
            coords[i] = (int[]) org.getSequencePositions(i).clone();
        // Arrays.asList is backed by the array, so shuffling the list reorders coords itself.
        Collections.shuffle(Arrays.asList(coords), random);

        // create shuffled sequences from column based coordinates
        Sequence[] seqs = new Sequence[org.getSequenceCount()];
        // Each sequence is rebuilt from its letters in shuffled column order, with gap columns
        // contributing nothing to the symbol string.
        for (int i = 0; i < seqs.length; i++)
        {
            Sequence seq = org.getSequence(i);
            Alphabet alphabet = seq.getAlphabet();
            StringBuffer symbols = new StringBuffer();
            for (int j = 0; j < coords.length; j++)
            {
                // A negative value is a gap in that column for this sequence.
                if (coords[j][i] >= 0)
                {
                    symbols.append(alphabet.getSymbol(seq.getSymbolIndexAt(coords[j][i])).getCharName());
                    // Overwritten with the letter's position in the rebuilt sequence; afterwards
                    // only its sign is read, to build the gap flags.
                    coords[j][i] = symbols.length() - 1;
                }
            }
            // A new sequence with the same name and alphabet type holds only the letters, with no
            // gaps.
            seqs[i] = FactoryManager.getInstance().getSequenceFactory().createSequence(seq.getName(), symbols.toString(), seq.getAlphabetType());
        }

        // residue flags per sequence and column
        boolean[][] gappedContents = new boolean[seqs.length][coords.length];
        // The flags are transposed to [sequence][column] from the column-major coords; true marks
        // a letter.
        for (int i = 0; i < gappedContents.length; i++)
            for (int j = 0; j < gappedContents[i].length; j++)
                gappedContents[i][j] = coords[j][i] >= 0;

        // create final shuffled alignment
        Alignment res = FactoryManager.getInstance().getAlignmentFactory().createAlignment(seqs, new int[seqs.length],
                gappedContents);
        // The result goes out with the history entry, and the row offsets passed to the factory
        // are all zero.
        res.addHistory(entry);
        return res;
    }

    /**
     * Uses the shared generator from RandomTools; the other overload accepts a specific Random.
     */
    public static Alignment getBootstrapped(Alignment org)
    {
        return getBootstrapped(org, RandomTools.getRandom());
    }

    /**
     * Builds a bootstrap replicate: the same number of columns, drawn with replacement from the
     * original's columns, with every row using the same draws.
     */
    public static Alignment getBootstrapped(Alignment org, Random random)
    {
        HistoryEntry entry = new HistoryEntry(STRINGS[2]);
        entry.addReferredObjects(new ClcObject[]{org});

        // for each position sample according to uniform distribution all alignment positions
        int[] alignmentPosSample = new int[org.getLength()];
        // Each of the L draws adds one to a random column's count, so the counts always sum to L.
        // Example: L=4 with draws 2, 0, 2, 3 gives counts 1, 0, 2, 1.
        for (int i = 0; i < alignmentPosSample.length; i++)
            alignmentPosSample[random.nextInt(alignmentPosSample.length)]++;

        // create bootstrapped sequences
        Sequence[] seqs = new Sequence[org.getSequenceCount()];
        // One flag per output column; because the counts sum to L, each row fills exactly L flags.
        boolean[][] gappedContents = new boolean[seqs.length][alignmentPosSample.length];
        for (int i = 0; i < seqs.length; i++)
        {
            Sequence seq = org.getSequence(i);
            Alphabet alphabet = seq.getAlphabet();
            StringBuffer sb = new StringBuffer();
            int seqIdx = 0;
            int alnIdx = 0;
            // Walks the original row column by column and emits each column as many times as it
            // was drawn, so a column drawn zero times disappears.
            for (ByteIterator residueIterator = org.getResidueIterator(i); residueIterator.hasNext(); )
            {
                byte residue = residueIterator.next();
                // Inner loop repeats the current column once per draw recorded for it in
                // alignmentPosSample.
                for (int j = 0; j < alignmentPosSample[alnIdx]; j++)
                {
                    if (residue >= 0)
                        sb.append(alphabet.getSymbol(residue).getCharName());
                    // seqIdx counts output columns, not residues; every repeat of a column is
                    // flagged, while the symbol string gets a letter only for non-gap columns.
                    gappedContents[i][seqIdx++] = residue >= 0;
                }
                alnIdx++;
            }
            // Letters only; gaps live in gappedContents, which is matched to the sequences when
            // the alignment is created.
            seqs[i] = FactoryManager.getInstance().getSequenceFactory().createSequence(seq.getName(), sb.toString(), alphabet.getType());
        }

        // create final bootstrapped alignment
        Alignment res = FactoryManager.getInstance().getAlignmentFactory().createAlignment(seqs, new int[seqs.length],
                gappedContents);
        // The history entry records the source alignment on the new result; the original is
        // unchanged.
        res.addHistory(entry);
        return res;
    }

    /**
     * Remove all the alignment positions in 'alignmentRegion' for 'alignment'.
     * The function takes overlaps in the region into account automatically.
     *
     * @param alignment       Alignment
     * @param alignmentRegion Region to be removed
     */
    public static void removeColumns(Alignment alignment, Region alignmentRegion)
    {
        // A null region is a no-op, with no undo block opened.
        if (alignmentRegion == null)
            return;
        // Normalized first so that each interval is removed once, even when the input intervals
        // overlap or are out of order.
        alignmentRegion = RegionTools.getOrderedRegionWithoutOverlaps(alignmentRegion);
        List<Interval> intervals = new ArrayList<Interval>();
        for (Interval interval : alignmentRegion)
        {
            intervals.add(interval);
        }
        //we delete from right to left. If we delete from left to right,
        //the indexes will be changed and everything will be messed up!
        Collections.reverse(intervals);
        // All removals share one undo-and-event block, so they form a single undoable step.
        alignment.startUndoAndEventBlock(STRINGS[1]);
        for (Interval interval : intervals)
        {
            // Each interval is passed by the minimum of its first position and the maximum of its
            // last.
            alignment.removeColumns(interval.getFirstPos().getMin(), interval.getLastPos().getMax());
        }
        // Closes the block opened above; an exception in removeColumns would leave it open.
        alignment.endUndoAndEventBlock();
    }

    /**
     * Remove the non-empty selection in an alignment
     *
     * @param alignment       Alignment
     */
    public static void removeSelection(Alignment alignment)
    {
        // Unlike removeColumns, only rows marked selected lose their positions.
        AlignmentSelection sel = alignment.getSelection();
        Region region = sel.getRegion();
        // No region selected is a no-op.
        if (region == null)
            return;
        // Ordered, overlap-free intervals, which are reversed next so removal runs from the
        // rightmost interval leftward.
        region = RegionTools.getOrderedRegionWithoutOverlaps(sel.getRegion());
        List<Interval> intervals = new ArrayList<Interval>();
        for (Interval interval : region)
            intervals.add(interval);
        Collections.reverse(intervals);

        // Per-row mask taken from the selection; rows whose flag is false keep their positions.
        boolean[] sequencesAffected = new boolean[alignment.getSequenceCount()];
        for (int i = 0, sequencesAffectedLength = sequencesAffected.length; i < sequencesAffectedLength; i++)
            sequencesAffected[i] = sel.isSequenceSelected(i);

        // One undo-and-event block covers every interval.
        alignment.startUndoAndEventBlock(STRINGS[0]);

        for (Interval interval : intervals)
        {
            // Each interval is removed only in the rows flagged in sequencesAffected.
            alignment.removeColumns(interval.getFirstPos().getMin(), interval.getLastPos().getMax(), sequencesAffected);
        }

        alignment.endUndoAndEventBlock();
    }

    /**
     * Replace symbols in 'alignment' sequence 'seqIdx' starting at 'start'.
     * Note that the replacementSymbols are specified as indices in the sequence
     * alphabet rather than as input symbols.
     *
     * @param alignment			an Alignment
     * @param seqIdx			the sequence index to be edited
     * @param replacementSymbols	the replacement symbols (given as indices) for the sequence
     * @param start begin_pos	the first alignment position to be edited.
     * @param end  end_pos	the last alignment position to be edited + 1.
     */
    public static void replaceSymbols(Alignment alignment, int seqIdx, byte[] replacementSymbols, int start, int end)
    {
        // Convenience overload; the change flags it passes are never read back.
        replaceSymbols(alignment, seqIdx, replacementSymbols, start, end, new SingleBool(false), new SingleBool(false));
    }

    /**
     * Replace symbols in 'alignment' sequence 'seqIdx' starting at 'start'.
     * Note that the replacementSymbols are specified as indices in the sequence
     * alphabet rather than as input symbols.
     *
     * @param alignment			an Alignment
     * @param seqIdx			the sequence index to be edited
     * @param replacementSymbols	the replacement symbols (given as indices) for the sequence
     * @param start begin_pos	the first alignment position to be edited.
     * @param end  end_pos	the last alignment position to be edited + 1.
     */
    public static void replaceSymbols(
            Alignment alignment, int seqIdx,
            byte[] replacementSymbols, int start, int end,
            SingleBool sequenceChanged, SingleBool alignmentChanged)
    {
        // In replacementSymbols, -1 entries mean gaps, and any non-negative entry is an alphabet
        // index. The two SingleBool arguments are outputs: they report whether the gap layout and
        // whether the residues changed.
        int no_positions = 0;
        // Extra columns are needed only when the replacement is longer than the window. Example:
        // start 10, end 13 and 5 symbols give diff 2, so 2 gap columns are inserted at column 13
        // and max_pos becomes 15.
        int diff = Math.max(0, replacementSymbols.length - (end - start));
        int max_pos = end;
        if (diff > 0)
        {
            no_positions = diff;
            // New gap columns go at the window's end, so the columns from start onward keep their
            // coordinates and the window grows to fit.
            alignment.insertGapColumns(max_pos, no_positions);
            max_pos += diff;
        }
        // Note: coordinates of original region no longer contain the Region to change
        // (due to inserted gaps)
        AlignmentSequenceIndexer mia = new AlignmentSequenceIndexer(alignment, seqIdx);

        //convert from alignment space to sequence space
        int seq_start_pos = RegionTools.convertFromAlignmentCoordinates(start, mia);
        // The enlarged window end is converted, so the sequence range covers all residues that
        // fall inside the edited columns.
        int seq_end_pos = RegionTools.convertFromAlignmentCoordinates(max_pos, mia);

        // Counts only non-negative entries, the letters that will be written into the sequence.
        int noAmbSize = replacementSymbols.length - ArrayTools.countOccurrences(replacementSymbols, (byte) -1);
        Sequence seq = alignment.getSequence(seqIdx);
        byte[] residues = new byte[noAmbSize]; // the replacement symbols without the -1 entries
        // When the replacement is shorter than the window, the trailing flags stay false, so those
        // columns become gaps. Example: a 4-column window and A,-1,C give flags
        // true,false,true,false and residues A,C.
        boolean[] isResidue = new boolean[Math.max(replacementSymbols.length, end - start)];
        int index = 0;
        for (int k = 0; k < replacementSymbols.length; k++)
        {
            if (0 <= replacementSymbols[k])
            {
                residues[index++] = replacementSymbols[k];
                isResidue[k] = true;
            }
        }
        // Inserted columns always count as an alignment change; otherwise the flags are compared
        // column by column below.
        alignmentChanged.b = diff != 0;
        if (!alignmentChanged.b)
        {
            // Reads the row's current letter-or-gap state starting at the first edited column.
            MovableBooleanIterator it = alignment.getIsResidueIterator(seqIdx);
            it.moveTo(start);
            for (int i = 0; i < isResidue.length; i++)
            {
                if (it.next() != isResidue[i])
                {
                    alignmentChanged.b = true;
                    break;
                }
            }
        }
        // the alignment is changed before the sequence residues
        if (alignmentChanged.b)
        {
            alignment.changeAlignment(seqIdx, start, isResidue);
        }

        // A different residue count already means a change; otherwise the old residues in the
        // range are compared one by one.
        sequenceChanged.b = residues.length != seq_end_pos - seq_start_pos;
        if (!sequenceChanged.b)
        {
            // Same length as residues here, so comparing index by index stays in bounds.
            byte[] original = seq.getSymbols(seq_start_pos, seq_end_pos);
            for (int i = 0; i < original.length; i++)
            {
                if (original[i] != residues[i])
                {
                    sequenceChanged.b = true;
                    break;
                }
            }
        }

        if (sequenceChanged.b)
        {
            // The residues in the sequence range are replaced only when something differs, so an
            // identical replacement leaves the sequence untouched.
            seq.replaceSymbols(residues, seq_start_pos, seq_end_pos);

            // The permission layer is told about the same residues and range that were just
            // written.
            PermissionToolsBasic.notifyReplaceResidues(
                    seq, residues, seq_start_pos, seq_end_pos);
        }
    }
}
