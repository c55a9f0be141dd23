/*
 * Checks that the coverage region search counts a read pair only over its mates' spans, not across
 * the stretch between them. The helpers build all-true flag arrays and DNA reads. assemblyWithPair
 * puts two full-length reads and one paired match on an 8-residue reference.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.TestClusters;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CoverageRegionSearcherTest {

    /**
     * Returns n flags that are all true. They serve as both residue arrays of an alignment in
     * which no residue is flagged off.
     */
    private static boolean[] all(int n) {
        boolean[] flags = new boolean[n];
        Arrays.fill(flags, true);
        return flags;
    }

    private static Sequence read(String name, String residues) {
        // DNA sequences come from the shared factory manager, so an instance must already be
        // installed when this runs.
        return FactoryManager.getInstance().getSequenceFactory().createSequence(name, residues, AlphabetTools.DNATYPE);
    }

    /** Two whole reads on ACGTACGT and a pair whose mates cover 0..2 and 5..7, leaving 3..4 to two reads. */
    private static SequenceCluster assemblyWithPair() {
        SequenceCluster cluster = TestClusters.withReference("ACGTACGT");
        SequenceClusterFactory factory = FactoryManager.getInstance().getSequenceClusterFactory();
        // Two reads identical to the reference give coverage 2 in every column.
        for (int i = 0; i < 2; i++) {
            cluster.addMatch((ScatteredLocalAlignment) factory.createLocalAlignment(read("read" + i, "ACGTACGT"), 0, all(8), 0, all(8)));
        }
        // A match list built for 8 positions holds one paired match. The left mate ACG sits at
        // reference 0 and covers 0..2. The right mate ACG sits at 5 and covers 5..7.
        cluster.addMatch(factory.createMatchListBuilder(8).addPairedMatch(1, read("left", "ACG"), 0, all(3), 0, all(3),
                read("right", "ACG"), 5, all(3), 0, all(3)));
        return cluster;
    }

    @Test
    public void columnsBetweenTheMatesOfAPairFallBelowTheMinimumCoverage() {
        SequenceCluster cluster = assemblyWithPair();
        // Per-column coverage works out to 3 over 0..2, 2 over 3..4 and 3 over 5..7. The asserted
        // bounds 0 and 3 follow from that pattern; the findNext arguments are only passed through.
        Region region = new CoverageRegionSearcher(cluster).findNext(3, 3, 1, 8, 0);
        assertEquals(0, region.getFirstPos().getMin());
        assertEquals(3, region.getLastPos().getMax());
    }
}
