/*
 * Checks how the global alignment of a cluster maps between columns and read positions for a read
 * whose first two residues are not aligned. The read's aligned part sits at the very end of the
 * main sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.TestClusters;

import org.junit.Test;

/**
 * The global alignment of a cluster lays each read along the columns of the main sequence.
 */
public class DefaultSequenceClusterGlobalAlignmentTest {

    @Test
    public void readWithAnUnalignedStartAtTheEndOfTheMainSequence() {
        SequenceCluster cluster = TestClusters.withReference("ACGAACGGACGA");
        // TT are not aligned; ACGA matches the last four residues of the main sequence
        Sequence read = FactoryManager.getInstance().getSequenceFactory().createSequence("read", "TTACGA", AlphabetTools.DNATYPE);
        boolean[] aligned = { true, true, true, true };
        // The aligned part starts at main position 8 and at read position 2, with four aligned
        // columns on each side.
        cluster.addMatch((ScatteredLocalAlignment) FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(read, 8, aligned, 2, aligned));

        DefaultSequenceClusterGlobalAlignment alignment = new DefaultSequenceClusterGlobalAlignment(cluster);
        // With true the unaligned TT are counted, so the read starts at column 8 - 2 = 6, and
        // column 6 holds read position 0. With false, main position 8 maps to read position 2 and
        // main position 11 maps to read position 5.
        assertEquals(6, alignment.getMatchStart(true, 0));
        assertEquals(0, alignment.getMatchPosition(true, 0, 6));
        assertEquals(2, alignment.getMatchPosition(false, 0, 8));
        assertEquals(5, alignment.getMatchPosition(false, 0, 11));
    }
}
