/*
 * Runs the restriction site search with two enzymes on one 16-residue sequence, first as circular
 * and then as linear. The result array holds one hit list per enzyme, in the order the enzymes
 * were given. The test checks each hit's position and strand. It also checks that the site across
 * the origin disappears once the sequence is linear.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.List;

import org.junit.Test;

/**
 * The restriction sites shown on a sequence: both strands, a palindromic site once, and on a
 * circular sequence the sites across the origin.
 */
public class DefaultRestrictionSiteInfoProviderTest {

    @Test
    public void findsSitesOnBothStrandsAndAcrossTheOrigin() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // The sites are given in lower case while the residues are upper case, and the hits are
        // still found.
        SequenceCutter[] cutters = { new SequenceCutter("EcoRI", "gaattc", new int[] { 1 }, new int[] { 5 }),
                new SequenceCutter("BsaI", "ggtctc", new int[] { 7 }, new int[] { 11 }) };
        // EcoRI (palindromic) spans the origin at 13; BsaI lies on the minus strand at 5
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "TTCCCGAGACCAAGAA", AlphabetTools.DNATYPE);
        s.setLinear(false);
        List<RestrictionHit>[] hits = DefaultRestrictionSiteInfoProvider.findHits(s, cutters);
        assertEquals(1, hits[0].size());
        assertEquals(13, hits[0].get(0).getPos());
        // The palindromic site matches on both strands but is reported only once, on the plus
        // strand.
        assertTrue(hits[0].get(0).isOnPosStrand());
        assertEquals(1, hits[1].size());
        assertEquals(5, hits[1].get(0).getPos());
        assertFalse(hits[1].get(0).isOnPosStrand());

        s.setLinear(true);
        // On a linear sequence the EcoRI site that wrapped round the origin no longer exists.
        assertEquals(0, DefaultRestrictionSiteInfoProvider.findHits(s, cutters)[0].size());
    }
}
