/*
 * Builds a primer design with two pairs and opens it in the primer table editor. The table is then
 * found in the editor's component tree. The test checks the row count and that positions stored
 * from 0 in the primers appear from 1 in the table model.
 */
package com.zalvevio.plugins.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.bioinformatics.primer.Primer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTuple;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.framework.general.TestWorkbench;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

/** The primer table view lists the primer pairs of a design, a row per pair. */
public class PrimerTableEditorTest {

    /**
     * Searches the component tree depth first and returns the first JTable it meets, or null if
     * the tree holds none.
     */
    private static JTable findTable(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTable t = findTable(child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Makes a primer ending 20 positions after its start. Only the positions matter to the table.
     */
    private static Primer primer(int start) {
        Primer p = new Primer();
        p.setStartPosition(start);
        p.setEndPostition(start + 20);
        return p;
    }

    @Test
    public void showsARowPerPrimerPair() {
        List<PrimerTuple> pairs = new ArrayList<PrimerTuple>();
        // Each pair carries nothing beyond its two primers, hence the empty list.
        pairs.add(new PrimerTuple(Arrays.asList(primer(9), primer(200)), new ArrayList<Object>()));
        pairs.add(new PrimerTuple(Arrays.asList(primer(30), primer(250)), new ArrayList<Object>()));
        PrimerTupleList list = new PrimerTupleList(pairs, "template");
        PrimerGeneTableEditor editor = new PrimerGeneTableEditor();
        assertTrue(editor.canEdit(new Class<?>[] { PrimerTupleList.class }));
        editor.init(new TestWorkbench(), new ClcObject[] { list }, null);
        JTable table = findTable(editor.getComponent());
        assertEquals(2, table.getRowCount());
        // positions are shown from 1
        assertEquals(Integer.valueOf(10), table.getModel().getValueAt(0, 2));
        // Row 1, column 8 shows the second pair's second primer: stored at 250, shown as 251.
        assertEquals(Integer.valueOf(251), table.getModel().getValueAt(1, 8));
        editor.cleanup();
    }
}
