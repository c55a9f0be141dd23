/*
 * Builds small assemblies of three identical reads over a reference and runs conflict resolution
 * by vote on them. It checks that the main sequence is rewritten to follow the reads. After the
 * edit, every read must run over the whole new main sequence with no gaps.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.TestClusters;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SequenceClusterConflictToolsTest {

    /** Three equal reads aligned from {@code start}; '-' in a row is a gap. */
    private static SequenceCluster assembly(String main, int start, String mainRow, String readRow) {
        SequenceCluster cluster = TestClusters.withReference(main);
        boolean[] mainFlags = new boolean[mainRow.length()];
        boolean[] readFlags = new boolean[readRow.length()];
        // Both rows are read at the same index, so mainRow and readRow must have the same length.
        for (int i = 0; i < mainFlags.length; i++) {
            mainFlags[i] = mainRow.charAt(i) != '-';
            readFlags[i] = readRow.charAt(i) != '-';
        }
        for (int i = 0; i < 3; i++) {
            cluster.addMatch((ScatteredLocalAlignment) FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(
                    FactoryManager.getInstance().getSequenceFactory().createSequence("read" + i, readRow.replace("-", ""), AlphabetTools.DNATYPE),
                    start, mainFlags, 0, readFlags));
        }
        return cluster;
    }

    /**
     * Each read's first child alignment must start at main position 0 and end at the main length.
     * Its match end and match length must also equal the main length, so no gap remains.
     */
    private static void assertReadsWithoutGaps(SequenceCluster cluster, String main) {
        assertEquals(main, cluster.getMainSequence().getString());
        assertEquals(main.length(), cluster.getGlobalAlignment().getLength(false));
        for (int m = 0; m < cluster.getMatchCount(); m++) {
            BasicLocalAlignment read = cluster.getMatch(m).getChildLocalAlignment(0);
            assertEquals(0, read.getMainStartPosition());
            assertEquals(main.length(), read.getMainEndPosition());
            assertEquals(main.length(), read.getMatchEndPosition());
            assertEquals(main.length(), read.getMatchLength());
        }
    }

    @Test
    public void conflictEditTakesTheReadsInsertionAndDeletionIntoTheMainSequence() {
        // Columns 0-3 are CGTA in both rows. In column 4 the read inserts A, in column 5 it lacks
        // C, and GT follows. The vote therefore gives CGTA + A + GT = CGTAAGT, seven residues.
        SequenceCluster cluster = assembly("CGTACGT", 0, "CGTA-CGT", "CGTAA-GT");
        SequenceClusterConflictTools.setConflictResolutionModeAnnotation(cluster, ConflictResolutionMode.VOTE_UNAMBIGUOUS);
        SequenceClusterConflictTools.updateExistingMainSequence(cluster, 0, cluster.getGlobalAlignment().getLength(false));
        assertReadsWithoutGaps(cluster, "CGTAAGT");
    }

    @Test
    public void consensusEditDropsPositionsTheReadsLackOrDoNotCover() throws Exception {
        // The reads cover main positions 1-8, CGTAACGT, and lack the A at position 5. Dropping the
        // uncovered A at positions 0 and 9 and the missing A leaves CGTACGT.
        SequenceCluster cluster = assembly("ACGTAACGTA", 1, "CGTAACGT", "CGTA-CGT");
        cluster.startNoUndoBlock();
        SequenceClusterConflictTools.updateMainSequence(cluster, ConflictResolutionMode.VOTE_UNAMBIGUOUS, null);
        assertReadsWithoutGaps(cluster, "CGTACGT");
    }
}
