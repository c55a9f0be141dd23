/*
 * Accumulates local alignments of reads against a reference. Each incoming match, whether a match
 * descriptor, raw residue arrays or a template to clone, becomes a packed alignment object that is
 * handed to the subclass through storeAlignment and counted in registerAlignment. Single,
 * paired-end and spliced matches share this path, and paired-end entries require both mates to
 * resolve to the same read group index. Before an alignment is built, a sequence's read group
 * annotation is swapped for its integer index in the subclass's indexer. Once cleanup has run, the
 * public add methods and counter getters throw, unless ClusterFlags.skipChecks is set, which also
 * bypasses the read group rewriting in the single-read paths.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;

abstract class AbstractMatchAccumulator implements MatchConsumer {

    /**
     * Taken from the FactoryManager singleton at construction and used only by addCloneOf to copy
     * template alignments.
     */
    private final SequenceClusterFactory sequenceClusterFactory;
    /**
     * Incremented once per registered alignment, so a paired-end entry counts as one match.
     */
    private int matchCount = 0;
    /**
     * Counts reads rather than alignments: a paired-end entry adds two when checks are enabled, so
     * this can exceed matchCount.
     */
    private int readCount = 0;
    private boolean cleanedUp = false;
    /**
     * Indexer that the read group indexes of cloned templates refer to; it is separate from the
     * subclass's getReadGroupIndexer, which supplies the indexes used by this accumulator.
     */
    private ReadGroupIndexer readGroupIndexer;

    public AbstractMatchAccumulator() {
        sequenceClusterFactory = FactoryManager.getInstance().getSequenceClusterFactory();
    }

    /**
     * Subclass hook that keeps the built alignment; it is called before registerAlignment so the
     * counters only grow after the alignment has been handed over.
     */
    abstract void storeAlignment(MutableScatteredLocalAlignment alignment);

    /**
     * Supplies the indexer that turns a ReadGroup into the integer index stored on sequences and
     * alignments here.
     */
    public abstract ReadGroupIndexer getReadGroupIndexer();

    public final ScatteredLocalAlignment addMatch(BasicSequence sequence, MatchDescriptor md) {
        int multiMatchCount = md.getMultiMatchCount();

        byte[] matchData = md.getMatchData();

        // The residue flags and the read start offset are all derived from the descriptor's raw
        // match data, and only the reference position comes from a separate descriptor field.
        boolean[] mainResidues = CasTools.getAllMainResidues(matchData);
        int referenceStart = md.getReferencePosition();
        boolean[] matchResidues = CasTools.getAllMatchResidues(matchData);
        int startRead = CasTools.getMatchStartPosition(matchData, 0);

        int[] gapPositions = md.getGapPositions();
        // A descriptor with gap positions takes the spliced path, which does its own disposal
        // check and read group rewrite, so the checks below apply only to unspliced matches.
        if (gapPositions != null) {
            // Add spliced match
            int[] gapSizes = md.getGapSizes();
            return addSplicedMatch(sequence, multiMatchCount, referenceStart, mainResidues, startRead, matchResidues,
                    gapPositions, gapSizes);
        }

        if (!ClusterFlags.skipChecks) {
            if (cleanedUp) {
                throwDisposedError();
            }
            replaceReadGroupAnnotation(sequence);
        }

        MutableScatteredLocalAlignment alignment = new PackedLocalAlignment(sequence, multiMatchCount, referenceStart,
                mainResidues, startRead, matchResidues);

        storeAlignment(alignment);
        registerAlignment(alignment);
        return alignment;
    }

    /**
     * Paired variant of the descriptor-based addMatch: both mates are unpacked the same way, and
     * the multi-match count of the first descriptor is used for the whole pair.
     */
    public final PairedEndLocalAlignment addPairedMatch(BasicSequence seq1, MatchDescriptor md1, BasicSequence seq2,
            MatchDescriptor md2) {
        byte[] matchData1 = md1.getMatchData();
        byte[] matchData2 = md2.getMatchData();

        boolean[] mainResidues1 = CasTools.getAllMainResidues(matchData1);
        int referenceStart1 = md1.getReferencePosition();
        boolean[] matchResidues1 = CasTools.getAllMatchResidues(matchData1);
        int startRead1 = CasTools.getMatchStartPosition(matchData1, 0);

        boolean[] mainResidues2 = CasTools.getAllMainResidues(matchData2);
        int referenceStart2 = md2.getReferencePosition();
        boolean[] matchResidues2 = CasTools.getAllMatchResidues(matchData2);
        int startRead2 = CasTools.getMatchStartPosition(matchData2, 0);

        int[] gapPositions1 = md1.getGapPositions();
        if (gapPositions1 != null || (!ClusterFlags.skipChecks && md2.getGapPositions() != null)) {
            // Add spliced match
            int multiMatchCount = md1.getMultiMatchCount();
            int[] gapSizes1 = md1.getGapSizes();
            int[] gapPositions2 = md2.getGapPositions();
            int[] gapSizes2 = md2.getGapSizes();
            return addPairedSpliceMatch(multiMatchCount, seq1, referenceStart1, mainResidues1, startRead1, matchResidues1,
                    gapPositions1, gapSizes1,
                    seq2, referenceStart2, mainResidues2, startRead2, matchResidues2,
                    gapPositions2, gapSizes2);
        }

        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }

        // Rewrites both mates' read group annotations to indexes and rejects the pair if the
        // indexes differ. This runs even when skipChecks is set.
        checkReadGroupsMatch(seq1, seq2);

        PackedPairedEndLocalAlignment localAlignment = new PackedPairedEndLocalAlignment(md1.getMultiMatchCount(),
                seq1, referenceStart1, mainResidues1, startRead1, matchResidues1,
                seq2, referenceStart2, mainResidues2, startRead2, matchResidues2);

        storeAlignment(localAlignment);
        registerAlignment(localAlignment);

        return localAlignment;
    }

    @Override
    public final LocalAlignment addMatch(BasicSequence sequence, int multiMatchCount, int referenceStart,
            boolean[] mainResidues, int startRead, boolean[] matchResidues) {

        if (!ClusterFlags.skipChecks) {
            if (cleanedUp) {
                throwDisposedError();
            }
            replaceReadGroupAnnotation(sequence);
        }

        MutableScatteredLocalAlignment alignment = new PackedLocalAlignment(sequence, multiMatchCount, referenceStart,
                mainResidues, startRead, matchResidues);

        storeAlignment(alignment);
        registerAlignment(alignment);
        return alignment;
    }

    @Override
    public LocalAlignment addMatch(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment la) {
        if (!ClusterFlags.skipChecks) {
            if (cleanedUp) {
                throwDisposedError();
            }
            replaceReadGroupAnnotation(sequence);
        }

        // Builds the packed alignment from an existing BasicLocalAlignment instead of from
        // separate residue arrays.
        MutableScatteredLocalAlignment alignment = new PackedLocalAlignment(sequence, multiMatchCount, la);

        storeAlignment(alignment);
        registerAlignment(alignment);
        return alignment;

    }

    public final LocalAlignment addSplicedMatch(BasicSequence sequence, int multiMatchCount, int referenceStart,
            boolean[] mainResidues, int startRead, boolean[] matchResidues, int[] intronStarts, int[] intronSizes) {

        if (!ClusterFlags.skipChecks) {
            if (cleanedUp) {
                throwDisposedError();
            }
            replaceReadGroupAnnotation(sequence);
        }

        MutableScatteredLocalAlignment alignment = new PackedSplicedLocalAlignment(sequence, multiMatchCount,
                referenceStart, mainResidues, startRead, matchResidues, intronStarts, intronSizes);

        if (ClusterFlags.skipChecks) {
            return alignment;
        }

        // If the spliced layout yields only one child alignment, there is nothing to splice. The
        // child is re-wrapped as a plain packed alignment, so the spliced type is stored only when
        // there are at least two pieces.
        if (alignment.getChildLocalAlignmentCount() == 1) {
            // Replace spliced local alignment with child alignment
            alignment = new PackedLocalAlignment(sequence, multiMatchCount, alignment.getChildLocalAlignment(0));
        }

        storeAlignment(alignment);
        this.registerAlignment(alignment);
        return alignment;
    }

    public PairedEndLocalAlignment addPairedSpliceMatch(int multiMatchCount,
            BasicSequence sequence1, int referenceStart1, boolean[] mainResidues1, int startRead1, boolean[] matchResidues1,
            int[] introns1, int[] intronSizes1,
            BasicSequence sequence2, int referenceStart2, boolean[] mainResidues2, int startRead2, boolean[] matchResidues2,
            int[] introns2, int[] intronSizes2) {
        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }

        checkReadGroupsMatch(sequence1, sequence2);

        PackedPairedEndSplicedLocalAlignment localAlignment = new PackedPairedEndSplicedLocalAlignment(
                multiMatchCount,
                sequence1, referenceStart1, mainResidues1, startRead1, matchResidues1, introns1, intronSizes1,
                sequence2, referenceStart2, mainResidues2, startRead2, matchResidues2, introns2, intronSizes2);

        storeAlignment(localAlignment);
        registerAlignment(localAlignment);
        return localAlignment;

    }

    @Override
    public final PairedEndLocalAlignment addPairedMatch(
            int multiMatchCount1,
            BasicSequence sequence1, int referenceStart1, boolean[] mainResidues1, int startRead1, boolean[] matchResidues1,
            BasicSequence sequence2, int referenceStart2, boolean[] mainResidues2, int startRead2, boolean[] matchResidues2) {
        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }

        checkReadGroupsMatch(sequence1, sequence2);

        PackedPairedEndLocalAlignment localAlignment = new PackedPairedEndLocalAlignment(multiMatchCount1,
                sequence1, referenceStart1, mainResidues1, startRead1, matchResidues1,
                sequence2, referenceStart2, mainResidues2, startRead2, matchResidues2);

        storeAlignment(localAlignment);
        registerAlignment(localAlignment);
        return localAlignment;
    }

    /**
     * Copies a template through the factory; the cast requires the factory to return a
     * MutableScatteredLocalAlignment, otherwise a ClassCastException is thrown before anything is
     * stored.
     */
    public final ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment template) {
        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }
        MutableScatteredLocalAlignment adoptedAlignment = (MutableScatteredLocalAlignment) sequenceClusterFactory
                .createLocalAlignment(template);
        // The copy still carries the template's read group index, so it is translated into this
        // accumulator's indexing before it is stored.
        remapReadGroupIndex(adoptedAlignment);
        storeAlignment(adoptedAlignment);
        this.registerAlignment(adoptedAlignment);
        return adoptedAlignment;
    }

    public final ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment template, int multiMatchCount) {
        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }
        MutableScatteredLocalAlignment adoptedAlignment = (MutableScatteredLocalAlignment) sequenceClusterFactory
                .createLocalAlignment(template, multiMatchCount);
        remapReadGroupIndex(adoptedAlignment);
        storeAlignment(adoptedAlignment);
        this.registerAlignment(adoptedAlignment);
        return adoptedAlignment;
    }

    private void remapReadGroupIndex(MutableScatteredLocalAlignment alignment) {
        int readGroupIndex = alignment.getReadGroupIndex();
        // Index 0 is left as it is, matching the 0 that replaceReadGroupAnnotation returns for a
        // sequence without a read group; nothing is remapped until setReadGroupIndexer has
        // supplied a source indexer.
        if (readGroupIndexer != null && readGroupIndex != 0) {
            ReadGroup readGroup = readGroupIndexer.getReadGroup(readGroupIndex);
            // Translates between indexers: the old index is resolved to a ReadGroup through the
            // source indexer, then looked up again in the subclass's indexer.
            int newIndex = getReadGroupIndexer().indexOf(readGroup);
            alignment.setReadGroupIndex(newIndex);
        }
    }

    final void addPreparedAlignment(MutableScatteredLocalAlignment alignment) {
        if (!ClusterFlags.skipChecks) {
            if (cleanedUp) {
                throwDisposedError();
            }
            storeAlignment(alignment);
        }
        this.registerAlignment(alignment);
    }

    /**
     * Only updates the counters; it does not store the alignment, so callers must call
     * storeAlignment themselves.
     */
    protected void registerAlignment(ScatteredLocalAlignment alignment) {
        ++matchCount;
        ++readCount;
        if (!ClusterFlags.skipChecks && alignment instanceof PairedEndLocalAlignment) {
            ++readCount; // paired end match is counted as 2 sequences
        }
    }

    public final int getMatchCount() {
        ensureNotDisposed();
        return matchCount;
    }

    public final int getReadCount() {
        ensureNotDisposed();
        return readCount;
    }

    @Deprecated
    public final void dispose() {
        cleanup();
    }

    public final void cleanup() {
        // Checking first makes a second cleanup call throw while checks are enabled, so
        // releaseResources runs at most once in that mode.
        ensureNotDisposed();
        cleanedUp = true;

        // Subclasses that hold disposable resources will clean them up here:
        releaseResources();
    }

    /**
     * Used by the getters; the add methods repeat the same condition inline.
     */
    final void ensureNotDisposed() {
        if (!ClusterFlags.skipChecks && cleanedUp) {
            throwDisposedError();
        }
    }

    /**
     * Replaces the sequence's read group annotation with its index in the read group indexer.
     */
    private int replaceReadGroupAnnotation(BasicSequence sequence) {
        // The read group is read as an object annotation; a sequence without one is left unchanged
        // and reported as index 0.
        ReadGroup readGroup = (ReadGroup) sequence.getAnnotation(lookupStrings[2]);
        if (readGroup == null) {
            return 0;
        }
        int idx = getReadGroupIndexer().indexOf(readGroup);
        // The index is stored under a second key and the object annotation is removed, so the
        // sequence keeps only the integer form.
        sequence.addAnnotation(lookupStrings[1], idx);
        sequence.removeAnnotation(lookupStrings[2]);
        return idx;
    }

    private void checkReadGroupsMatch(BasicSequence sequence1, BasicSequence sequence2) {
        int idx1 = replaceReadGroupAnnotation(sequence1);
        int idx2 = replaceReadGroupAnnotation(sequence2);
        // For example, one mate in read group index 2 and the other with no read group (index 0)
        // makes the pair throw. Both mates have already been rewritten by this point, even when
        // the pair is rejected.
        if (idx1 != idx2) {
            throw new IllegalStateException(lookupStrings[3] + idx1 + lookupStrings[4] + idx2 + "");
        }
    }

    private final void throwDisposedError() {
        throw new IllegalStateException(lookupStrings[0]);
    }

    /**
     * Subclasses that allocate resources during usage must release them when cleanup() is called.
     */
    abstract void releaseResources();

    void setReadGroupIndexer(ReadGroupIndexer ri) {
        this.readGroupIndexer = ri;
    }

    /**
     * Five message and key constants used above, each built once through decode when the class
     * initializes.
     */
    private static final String[] lookupStrings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Undoes the per-character XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats with period five, so the character at index 7 uses the mask of case
            // 2 and the character at index 10 wraps back to case 0. Because XOR is its own
            // inverse, running decode twice restores the input.
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The result is interned, so equal decoded strings share one instance across the JVM.
        return new String(chars).intern();
    }

}
