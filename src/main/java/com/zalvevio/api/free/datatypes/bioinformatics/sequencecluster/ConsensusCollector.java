package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Receives the residues of each match while a global alignment is built, so
 * that a consensus can be made from them.
 */
public interface ConsensusCollector {

    /** Quality scores handed on when a match has none. */
    byte[] NO_QUALITY_SCORES = new byte[0];

    void init(Sequence mainSequence, GlobalAlignment globalAlignment);

    void startMatch(int alignmentStart);

    boolean usesQualityScores();

    /**
     * @param matchSymbols the residue indices of the whole match sequence
     * @param alignmentStart the alignment position of the first entry of matchPositions
     * @param matchPositions the match position at each alignment position, -1 for a gap
     * @param weight how many reads the match stands for
     * @param qualityScores the quality scores of the match, or NO_QUALITY_SCORES
     */
    void collectChildConsensus(byte[] matchSymbols, int alignmentStart, int[] matchPositions, int weight, byte[] qualityScores);
}
