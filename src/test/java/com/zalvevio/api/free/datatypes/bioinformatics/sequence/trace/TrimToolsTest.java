/*
 * Installs the FactoryManager if needed, trims a ten-residue sequence to the good region 2 to 7,
 * and reads that region back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Trimming marks both ends outside the good region with trim features; the good region is read
 * back from them.
 */
public class TrimToolsTest {

    @Test
    public void theGoodRegionIsWhatTheTrimFeaturesLeave() {
        // Installed only once, as the FactoryManager is a process-wide singleton shared with other
        // tests.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "ACGACGACGA", AlphabetTools.DNATYPE);
        TrimTools.setGoodRegion(s, 2, 7);
        assertTrue(TrimTools.isTrimmed(s));
        // One feature for each trimmed end and nothing else.
        assertEquals(2, s.getFeatureCount());
        Region good = TrimTools.getGoodRegion(s);
        assertEquals(2, good.getFirstPos().getMin());
        assertEquals(7, good.getLastPos().getMax());
    }
}
