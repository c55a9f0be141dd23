/*
 * Exercises AbstractMatchAccumulator through Collector, a small subclass that keeps each stored
 * alignment and counts releaseResources calls. The tests check that a paired-end alignment counts
 * as one match but two reads. They check that cleanup releases once and then rejects both new
 * alignments and a second cleanup with IllegalStateException. They also check that, with
 * ClusterFlags.skipChecks set, a fresh accumulator still answers and cleans up. The FactoryManager
 * is set once before any test in the class runs.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

public class AbstractMatchAccumulatorTest {

    /**
     * Keeps every alignment passed to storeAlignment and counts releaseResources calls, so the
     * tests can see how often resources were freed; it offers no read group indexer.
     */
    private static final class Collector extends AbstractMatchAccumulator {
        final List<MutableScatteredLocalAlignment> stored = new ArrayList<MutableScatteredLocalAlignment>();
        int released;

        void storeAlignment(MutableScatteredLocalAlignment alignment) {
            stored.add(alignment);
        }

        public ReadGroupIndexer getReadGroupIndexer() {
            return null;
        }

        void releaseResources() {
            released++;
        }
    }

    @BeforeClass
    public static void startFactories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Returns n flags, all true, used as both flag arrays of each packed alignment below.
     */
    private static boolean[] flags(int n) {
        final boolean[] f = new boolean[n];
        Arrays.fill(f, true);
        return f;
    }

    @Test
    public void pairedMatchCountsAsTwoReads() {
        final Collector c = new Collector();
        c.addPreparedAlignment(new PackedPairedEndLocalAlignment(1, null, 10, flags(5), 0, flags(5), null, 40, flags(5), 0, flags(5)));
        c.addPreparedAlignment(new PackedLocalAlignment(null, 1, 3, flags(4), 0, flags(4)));
        // One paired-end alignment plus one single alignment: two stored, two matches, and 2 + 1 =
        // 3 reads.
        assertEquals(2, c.stored.size());
        assertEquals(2, c.getMatchCount());
        assertEquals(3, c.getReadCount());
    }

    @Test
    public void cleanupReleasesOnceAndRejectsFurtherUse() {
        final Collector c = new Collector();
        c.cleanup();
        assertEquals(1, c.released);
        try {
            c.addPreparedAlignment(new PackedLocalAlignment(null, 1, 3, flags(4), 0, flags(4)));
            throw new AssertionError("accepted a match after cleanup");
        } catch (IllegalStateException expected) {
        }
        try {
            c.cleanup();
            throw new AssertionError("cleaned up twice");
        } catch (IllegalStateException expected) {
        }
        // The refused second cleanup must not release again, so the count stays 1.
        assertEquals(1, c.released);
    }

    @Test
    public void skippingChecksLeavesALiveAccumulatorUsable() {
        // skipChecks is static, so finally resets it and it cannot leak into other tests.
        ClusterFlags.skipChecks = true;
        try {
            final Collector c = new Collector();
            assertEquals(0, c.getMatchCount());
            c.cleanup();
            assertEquals(1, c.released);
        } finally {
            ClusterFlags.skipChecks = false;
        }
    }
}
