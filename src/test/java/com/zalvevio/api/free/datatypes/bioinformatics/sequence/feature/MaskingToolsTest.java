/*
 * Builds a ten-residue DNA sequence through the FactoryManager singleton and masks it three ways,
 * comparing the resulting strings. It masks by a region, by everything except a region, and by the
 * features of one type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Masking puts the alphabet's wildcard in place of the residues of a region, or of all others.
 */
public class MaskingToolsTest {

    @Test
    public void theRegionOrTheRestBecomesWildcards() {
        // The FactoryManager is a shared singleton, installed here only if nothing installed it
        // earlier.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "ACGACGACGA", AlphabetTools.DNATYPE);
        // Region 2 to 5 covers indices 2, 3 and 4, so the GAC there becomes NNN; the end index is
        // not masked.
        assertEquals("ACNNNGACGA", ((Sequence) MaskingTools.maskSequenceByRegion(s, new Region(2, 5))).getString());
        // The inverse keeps only GAC at 2 to 4 and masks the other seven residues.
        assertEquals("NNGACNNNNN", ((Sequence) MaskingTools.maskSequenceExceptRegionByRegion(s, new Region(2, 5))).getString());
    }

    @Test
    public void partsOfAFeatureOnAnotherEntryMaskNothingHere() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "ACGACGACGA", AlphabetTools.DNATYPE);
        // join(1..3,X12345:5..8): only the first part lies on this sequence
        s.addFeature(new Feature("repeat", new Region(Arrays.<Interval>asList(new SimpleInterval(0, 3),
                new ExternalInterval("X12345", new SimplePosition(4), new SimplePosition(8), Region.STRAND_PLUS))), "repeat_region"));
        // The local interval 0 to 3 masks ACG; the interval on entry X12345 changes nothing in
        // this sequence.
        assertEquals("NNNACGACGA", ((Sequence) MaskingTools.maskSequenceByFeatureTypes(s, Collections.singleton("repeat_region"))).getString());
    }
}
