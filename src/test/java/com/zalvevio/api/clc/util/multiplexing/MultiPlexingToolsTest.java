/*
 * Checks that a read whose first tag regex matches, but whose second regex does not, comes back as
 * a single list holding that read.
 */
package com.zalvevio.api.clc.util.multiplexing;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.DeepObjectList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.List;

import org.junit.Test;

public class MultiPlexingToolsTest {

    @Test
    public void readWhoseTagMatchesButWhoseRestDoesNotIsNotBinned() throws Exception {
        // The factory manager is a shared static instance, so it is set only when no earlier test
        // has set one.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        DeepObjectList input = new DeepObjectList(true);
        input.addObject(FactoryManager.getInstance().getSequenceFactory().createSequence("r", "ACGAAA", AlphabetTools.DNATYPE));
        // ACGAAA matches (ACG).*, but ACG(C+) needs a C after ACG and finds A. The call must
        // return one list containing the one read.
        List<SequenceList> bins = MultiPlexingTools.multiplexByTag(input, "(ACG).*", "ACG(C+)", false, new ProgressMeasurer());
        assertEquals(1, bins.size());
        assertEquals(1, bins.get(0).size());
    }
}
