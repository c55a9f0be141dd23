/*
 * Checks that SequenceListPanel.addSelectionRegion selects on the listed sequence itself. An empty
 * nucleotide list gets one ten-residue sequence through an appender and is opened in a
 * NewSequenceEditor. A range given from 6 back to 2 must then become the region 2 to 6, with
 * undefined strand, on the list's first sequence.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SequenceListPanelTest {

    @Test
    public void addingASelectionRegionSelectsTheRange() {
        // The static factory manager is installed only if no earlier test set one.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        SequenceList list = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        SequenceListAppender appender = FactoryManager.getInstance().getSequenceListFactory().createAppender(list);
        appender.addSequence(TestSequences.dna("a", "ACGTTACGTT"));
        // The appender is flushed before the editor opens the list, so the sequence is already
        // listed when the panel and getSequence(0) use it.
        appender.flush();
        NewSequenceEditor editor = new NewSequenceEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { list }, null);
        // a range dragged from position 6 back to 2
        IndexSequenceLocator locator = IndexSequenceLocator.valueOf(0);
        new SequenceListPanel(editor, list).addSelectionRegion(new LocationRange(new LocatorRange(locator, 0, 6), new LocatorRange(locator, 0, 2)));
        // The reversed range comes back in ascending order, with strand left undefined.
        assertEquals(new Region(2, 6, Region.STRAND_UNDEFINED), list.getSequence(0).getSelection().getRegion());
        editor.cleanup();
    }
}
