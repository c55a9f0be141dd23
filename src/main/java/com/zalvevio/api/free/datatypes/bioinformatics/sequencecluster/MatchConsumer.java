/*
 * Receives read alignments against a main sequence, creates the alignment objects for them and
 * returns each one, under the Cleanupable contract. Alignments can arrive as match descriptors, or
 * as strand, score and boolean-array encodings with left padding. They can also come with spliced
 * gap start and end arrays, as existing alignment data, or as clones. Paired variants take one
 * parameter set for the left read and a matching set for the right.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

/**
 * A consumer of matches
 */
public interface MatchConsumer extends Cleanupable {


    ScatteredLocalAlignment addMatch(final BasicSequence mainSequence,
            final MatchDescriptor match);

    PairedEndLocalAlignment addPairedMatch(final BasicSequence leftSequence,
            final MatchDescriptor leftMatch,
            final BasicSequence rightSequence,
            final MatchDescriptor rightMatch);
    
    LocalAlignment addMatch(
            final BasicSequence mainSequence,
            final int strand,
            final int scoreEncoding,
            final boolean[] matchEncoding,
            final int paddingLeft,
            final boolean[] matchTypes);

    LocalAlignment addMatch(final BasicSequence mainSequence, final int strand, final BasicLocalAlignment data);
    
    /**
     * Mirrors the encoded single-read addMatch for each side, without a score encoding, plus one
     * distance for the pair.
     */
    PairedEndLocalAlignment addPairedMatch(
            final int distance,
            final BasicSequence leftSequence,
            final int leftStrand,
            final boolean[] leftMatchEncoding,
            final int leftPaddingLeft,
            final boolean[] leftMatchTypes,
            final BasicSequence rightSequence,
            final int rightStrand,
            final boolean[] rightMatchEncoding,
            final int rightPaddingLeft,
            final boolean[] rightMatchTypes);

    /**
     * Same encoding as the boolean-array addMatch, extended by the arrays gapStarts and gapEnds.
     */
    LocalAlignment addSplicedMatch(
            final BasicSequence mainSequence,
            final int strand,
            final int scoreEncoding,
            final boolean[] matchEncoding,
            final int paddingLeft,
            final boolean[] matchTypes,
            final int[] gapStarts,
            final int[] gapEnds);

    /**
     * Combines the paired form with the splice form: each side has its own gap start and end
     * arrays.
     */
    PairedEndLocalAlignment addPairedSpliceMatch(
            final int distance,
            final BasicSequence leftSequence,
            final int leftStrand,
            final boolean[] leftMatchEncoding,
            final int leftPaddingLeft,
            final boolean[] leftMatchTypes,
            final int[] leftGapStarts,
            final int[] leftGapEnds,
            final BasicSequence rightSequence,
            final int rightStrand,
            final boolean[] rightMatchEncoding,
            final int rightPaddingLeft,
            final boolean[] rightMatchTypes,
            final int[] rightGapStarts,
            final int[] rightGapEnds);

    ScatteredLocalAlignment addCloneOf(final ScatteredLocalAlignment toClone);
    
    /**
     * Like the one-argument clone, but also takes a main start position.
     */
    ScatteredLocalAlignment addCloneOf(final ScatteredLocalAlignment toClone, final int mainStartPos);
    
    ReadGroupIndexer getReadGroupIndexer();

    int getMatchCount();
    int getReadCount();
    
    /**
     * @deprecated this method is intended to become unsupported.
     */
    @Deprecated
    void dispose();

}
