/*
 * Checks that selecting a range on a CircularSequenceNode sets the sequence's own selection. A
 * 16-residue DNA sequence is opened in a FreeCircularSequenceEditor on a test workbench. A range
 * from locator position 9 back to 3 is then selected, and the region must span 3 to 9.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;

import org.junit.Test;

public class CircularSequenceNodeTest {

    @Test
    public void selectingARangeSelectsItsPositions() {
        // The factory manager is static; one installed by an earlier test is reused.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Sequence s = TestSequences.dna("s", "ACGTACGTACGTACGT");
        FreeCircularSequenceEditor editor = new FreeCircularSequenceEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { s }, null);
        // The range is given from 9 back to 3, yet the selected region is reported in ascending
        // order, from 3 to 9.
        new CircularSequenceNode(editor, s).selectRange(new LocationRange(new LocatorRange(SequenceIndexer.LOCATOR, 0, 9),
                new LocatorRange(SequenceIndexer.LOCATOR, 0, 3)));
        Region selected = s.getSelection().getRegion();
        assertEquals(3, selected.getFirstPos().getMin());
        assertEquals(9, selected.getLastPos().getMax());
    }
}
