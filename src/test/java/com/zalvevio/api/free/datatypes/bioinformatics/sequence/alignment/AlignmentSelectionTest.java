/*
 * Checks that setting an alignment selection from a row array replaces any earlier row selection
 * without changing the array passed in.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

public class AlignmentSelectionTest {

    @Test
    public void arraySelectionDropsTheRowsOfTheLastInterval() {
        // The factory manager is a shared static instance, so it is set only when no earlier test
        // has set one.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getDnaAlphabet(),
                new String[] { "a", "b", "c" }, new String[] { "ACGT", "ACGT", "ACGT" });
        AlignmentSelection selection = alignment.getSelection();
        selection.setSequenceSelected(2, true);
        boolean[] rows = { true, false, false };
        selection.setSelection(rows, new Region(0, 2));
        assertFalse(selection.isSequenceSelected(2));
        // Row 2 was selected beforehand but is false in the array, so it must end up unselected,
        // and the caller's array must be unchanged.
        assertArrayEquals(new boolean[] { true, false, false }, rows);
    }
}
