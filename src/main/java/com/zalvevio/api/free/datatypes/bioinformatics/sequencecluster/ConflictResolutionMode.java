package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How a conflict in an assembly column is resolved into one symbol of the
 * main sequence. A resolution of -1 stands for a gap.
 */
public abstract class ConflictResolutionMode {

    /** Keep the symbol of the main sequence. */
    public static final ConflictResolutionMode FOLLOW_MAIN = new ConflictResolutionMode(0, "Follow main") {
        public int getConflictResolution(Alphabet alphabet, ByteList symbols) {
            // Index 0 is the main symbol. In an insertion column it is -1, which resolves to a
            // gap.
            return symbols.get(0);
        }
    };

    /** Majority vote among the reads; an ambiguous winner gives the most ambiguous symbol. */
    public static final ConflictResolutionMode VOTE_UNAMBIGUOUS = new ConflictResolutionMode(1, "Vote") {
        public int getConflictResolution(Alphabet alphabet, ByteList symbols) {
            final int[] counts = count(alphabet, symbols);
            // Starts with the gap (-1) as winner at the gap count. A symbol must strictly exceed
            // every earlier count, so ties go to the gap or the lower index. With two reads of
            // index 0, two of index 1 and one gap, index 0 wins.
            int best = -1;
            int bestCount = counts[counts.length - 1];
            for (int i = 0; i < counts.length - 1; i++) {
                if (counts[i] > bestCount) {
                    best = i;
                    bestCount = counts[i];
                }
            }
            // Indices from size() up to sizeFull() are ambiguous symbols and are replaced by the
            // most ambiguous one.
            if (best >= alphabet.size()) {
                return alphabet.getMostAmbiguousSymbolIndex();
            }
            return best;
        }
    };

    /** The least ambiguous symbol covering every symbol of the reads. */
    public static final ConflictResolutionMode IUPAC_CONSENSUS = new ConflictResolutionMode(2, "IUPAC") {
        public int getConflictResolution(Alphabet alphabet, ByteList symbols) {
            final ByteList present = readSymbols(symbols);
            // Null means gaps are a majority of the reads, which resolves to a gap.
            if (present == null) {
                return -1;
            }
            return alphabet.getConsensus(present);
        }
    };

    /** The one symbol all reads agree on, else the most ambiguous symbol. */
    public static final ConflictResolutionMode MOST_AMBIGUOUS_IF_AMBIGUOUS = new ConflictResolutionMode(3, "Ambiguous") {
        public int getConflictResolution(Alphabet alphabet, ByteList symbols) {
            final ByteList present = readSymbols(symbols);
            if (present == null) {
                return -1;
            }
            final byte first = present.get(0);
            for (int i = 1; i < present.size(); i++) {
                if (present.get(i) != first) {
                    return alphabet.getMostAmbiguousSymbolIndex();
                }
            }
            // A single shared symbol that is itself ambiguous is masked as well.
            return first < alphabet.size() ? first : alphabet.getMostAmbiguousSymbolIndex();
        }
    };

    /**
     * The order matches intValue, so VALUES.get(mode.intValue()) is the mode itself.
     */
    public static final List<ConflictResolutionMode> VALUES = Collections.unmodifiableList(Arrays.asList(
            FOLLOW_MAIN, VOTE_UNAMBIGUOUS, IUPAC_CONSENSUS, MOST_AMBIGUOUS_IF_AMBIGUOUS));

    private final int value;
    private final String shortName;

    /**
     * Private, so the four constants above are the only instances.
     */
    private ConflictResolutionMode(int value, String shortName) {
        this.value = value;
        this.shortName = shortName;
    }

    /**
     * @param symbols the main sequence symbol first (-1 in an insertion column),
     *                then the symbols of the reads (-1 for a gap)
     * @return the resolved symbol index, or -1 for a gap
     */
    public abstract int getConflictResolution(Alphabet alphabet, ByteList symbols);

    public final int intValue() {
        return value;
    }

    public final String getShortName() {
        return shortName;
    }

    @Override
    public String toString() {
        return shortName;
    }

    /** Votes per symbol of the reads, the last entry counting gaps. */
    static int[] count(Alphabet alphabet, ByteList symbols) {
        // One entry per symbol index up to sizeFull(), plus a last entry for gaps. Entry 0 of
        // symbols, the main symbol, is not counted.
        final int[] counts = new int[alphabet.sizeFull() + 1];
        for (int i = 1; i < symbols.size(); i++) {
            final byte s = symbols.get(i);
            counts[s < 0 ? counts.length - 1 : s]++;
        }
        return counts;
    }

    /** The read symbols when they outnumber the gaps, else null. */
    static ByteList readSymbols(ByteList symbols) {
        // n counts every read, gaps included.
        final int n = symbols.size() - 1;
        final ByteList reads = symbols.subList(1, symbols.size());
        final ByteList present = com.zalvevio.api.base.util.primitive.bytes.ByteCollections.mutableListOf();
        for (int i = 0; i < reads.size(); i++) {
            if (reads.get(i) >= 0) {
                present.add(reads.get(i));
            }
        }
        // Null when no read has a residue, or when residues are fewer than half the reads. Three
        // residues of seven reads give null (6 < 7); three of six are kept.
        if (present.size() == 0 || present.size() * 2 < n) {
            return null;
        }
        return present;
    }
}
