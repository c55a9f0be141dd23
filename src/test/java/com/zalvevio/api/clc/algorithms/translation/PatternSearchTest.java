package com.zalvevio.api.clc.algorithms.translation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.SequenceWrapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.List;

import org.junit.Test;

/**
 * Pattern search: every window that matches at least the asked share of the pattern is a hit.
 */
public class PatternSearchTest {

    @Test
    public void findsEveryWindowAtTheAskedAccuracy() throws Exception {
        // Set only if missing, so a manager another test set up is kept.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // In ACGGACGAAGG, ACG occurs exactly at 0 and at 4.
        Sequence s = FactoryManager.getInstance().getSequenceFactory().createSequence("s", "ACGGACGAAGG", AlphabetTools.DNATYPE);
        // Accuracy 1.0 needs all three residues to match; the 0.6 below lets two of three (0.67)
        // pass.
        List<SequenceWrapper> exact = new PatternSearch(s, s.getAlphabet(), "ACG", 1.0, false, false).getMatches(s, new ProgressMeasurer());
        assertEquals(2, exact.size());
        assertEquals(0, exact.get(0).getStartPosition());
        assertEquals(4, exact.get(1).getStartPosition());
        // A 3-long hit from 4 ends at 7, one past its last residue.
        assertEquals(7, exact.get(1).getEndPosition());
        // two of three: AAG at 7 and AGG at 8 are found as well
        assertEquals(4, new PatternSearch(s, s.getAlphabet(), "ACG", 0.6, false, false).getMatches(s, new ProgressMeasurer()).size());
    }
}
