package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

/**
 * Conflicts seen from the consensus of a read mapping, which is aligned to
 * the reference (the main sequence) by its own local alignment.
 */
public final class SequenceClusterConsensusTools {

    private SequenceClusterConsensusTools() {
    }

    /**
     * The text of the conflict at a consensus position: the conflict text of
     * the reference position it is aligned to.
     *
     * @param pattern the layout of the text; the reference position is used where it is empty
     */
    public static String getConflictText(SequenceCluster cluster, int consensusPosition, String pattern) {
        int position = consensusPosition;
        // For a read mapping, a non-negative consensus position is moved to its reference
        // position. Gap positions and de novo positions pass through unchanged.
        if (cluster.getConsensus() != null && consensusPosition >= 0) {
            final int main = SequenceClusterConflictTools.getMainPosition(cluster.getConsensus().getLocalAlignment(), consensusPosition);
            position = main;
        }
        final String text = SequenceClusterConflictTools.getConflictText(cluster, position);
        // Null or empty pattern: the text is returned as is. Otherwise it fills the pattern, so
        // "(%s)" wraps it in brackets.
        return pattern == null || pattern.length() == 0 ? text : String.format(pattern, text);
    }

    public static ConflictResolutionMode getConflictResolutionMode(SequenceCluster cluster) {
        return SequenceClusterConflictTools.getConflictResolutionModeAnnotation(cluster);
    }

    /**
     * Makes the consensus of the matches from the residue counts that the
     * global alignment collected, and installs it in the cluster. The
     * consensus spans the main positions from the first to the last one a
     * match covers; where no match has a residue, it follows the main
     * sequence, and where the resolution is a gap, it has none.
     *
     * @param matchCoverage whether a match has a residue at a main position
     * @param matchResidueCounts the number of matches with residue index k at a main position; the last array counts gaps
     * @param maskAmbiguous whether an ambiguous resolution is written as the most ambiguous symbol
     */
    public static void installConsensus(SequenceCluster cluster, ConflictResolutionMode mode, IoArray.Session.Boolean matchCoverage,
            IoArray.Session.Int[] matchResidueCounts, boolean maskAmbiguous, Activity activity) throws InterruptedException {
        final Sequence main = cluster.getMainSequence();
        final Alphabet alphabet = main.getAlphabet();
        final int length = main.getLength();
        int first = 0;
        // Trims the uncovered ends. With length 10 and coverage at 2 to 7, first is 2, last is 7,
        // and the consensus has 6 columns.
        while (first < length && !matchCoverage.get(first)) {
            first++;
        }
        int last = length - 1;
        while (last >= first && !matchCoverage.get(last)) {
            last--;
        }
        // No covered position at all: the cluster is left without a consensus.
        if (first > last) {
            cluster.setConsensus(null);
            return;
        }
        final int columns = last - first + 1;
        final boolean[] mainResidues = new boolean[columns];
        final boolean[] consensusResidues = new boolean[columns];
        final StringBuilder symbols = new StringBuilder(columns);
        // The last count array counts gaps, not a symbol.
        final int gap = matchResidueCounts.length - 1;
        final ByteList column = ByteCollections.mutableListOf();
        for (int p = first; p <= last; p++) {
            // Checked at every position. Thread.interrupted clears the interrupt flag before the
            // exception is thrown.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            final byte mainSymbol = main.getResidueIndexAt(p);
            int resolution = mainSymbol;
            // Uncovered positions between first and last keep the main symbol.
            if (matchCoverage.get(p)) {
                column.clear();
                // Builds the layout getConflictResolution expects: the main symbol first, then one
                // entry per read. Counts 2 for index 0 and 1 for gaps give [main, 0, 0, -1].
                column.add(mainSymbol);
                for (int k = 0; k <= gap; k++) {
                    final byte symbol = k == gap ? (byte) -1 : (byte) k;
                    for (int n = matchResidueCounts[k].get(p); n > 0; n--) {
                        column.add(symbol);
                    }
                }
                resolution = mode.getConflictResolution(alphabet, column);
                // Any resolution at or above size() is ambiguous and is written as the most
                // ambiguous symbol.
                if (maskAmbiguous && resolution >= alphabet.size()) {
                    resolution = alphabet.getMostAmbiguousSymbolIndex();
                }
            }
            // Every column has a main residue, because the consensus spans main positions first to
            // last without gaps. A gap resolution leaves the consensus without a residue in that
            // column.
            mainResidues[p - first] = true;
            if (resolution >= 0) {
                consensusResidues[p - first] = true;
                symbols.append(alphabet.getCharName((byte) resolution));
            }
        }
        final Sequence consensus = FactoryManager.getInstance().getSequenceFactory().createSequence(main.getName() + " consensus", symbols,
                main.getAlphabetType());
        // The alignment starts at main position first and at consensus position 0.
        cluster.setConsensus(FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(consensus, first, mainResidues, 0,
                consensusResidues));
    }
}
