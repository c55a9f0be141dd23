package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Masking puts the alphabet's wildcard in place of the residues of a region, or of all others.
 */
public class MaskingToolsTest {

    @Test
    public void theRegionOrTheRestBecomesWildcards() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "ACGACGACGA", AlphabetTools.DNATYPE);
        assertEquals("ACNNNGACGA", ((Sequence) MaskingTools.maskSequenceByRegion(s, new Region(2, 5))).getString());
        assertEquals("NNGACNNNNN", ((Sequence) MaskingTools.maskSequenceExceptRegionByRegion(s, new Region(2, 5))).getString());
    }
}
