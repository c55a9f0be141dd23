/*
 * Checks that the gap-ignoring consensus of a column holding only gaps is reported as -1.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AlignmentToolsTest {

    @Test
    public void consensusIgnoringGapsOfAnAllGapColumnIsAGap() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getDnaAlphabet(),
                new String[] { "a", "b" }, new String[] { "A-GT", "A-GT" });
        // Column 1 is '-' in both rows, so there is no residue left to vote on.
        assertEquals(-1, AlignmentTools.getConsensusSymbolIndexNoAmbiguousIgnoreGaps(new AlignmentIndexer(alignment), 1));
    }
}
