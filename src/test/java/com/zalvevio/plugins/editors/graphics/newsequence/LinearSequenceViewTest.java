/*
 * Each test opens a 30-residue DNA sequence in a NewSequenceEditor on a test workbench and cleans
 * the editor up at the end. One test sets fixed wrapping at 10 and counts the rows built. One
 * selects a range through a SequenceEditorNode and reads the sequence's selection. One copies a
 * selected region through the scroll pane's transfer handler into a private clipboard.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import org.junit.Before;
import org.junit.Test;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

import javax.swing.TransferHandler;

import static org.junit.Assert.assertEquals;

/** The linear sequence view wraps the sequence as its layout says and copies the selected residues. */
public class LinearSequenceViewTest {

    /**
     * Rebuilt before each test so that a selection made in one test cannot affect another.
     */
    private Sequence sequence;
    private NewSequenceEditor editor;

    @Before
    public void openView() {
        // FactoryManager is static; an instance set earlier in the run is kept.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        sequence = TestSequences.dna("s", "ACGTTGCAACACGTTGCAACACGTTGCAAC");
        editor = new NewSequenceEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { sequence }, null);
    }

    @Test
    public void fixedWrapDrawsOneRowPerBlock() {
        editor.getLayoutModel().setWrapMode(SequenceLayoutModel.FIXED_WRAP);
        editor.getLayoutModel().setWrapLength(10);
        SequenceEditorNode node = new SequenceEditorNode(editor, new SequenceIndexer(sequence), SequenceIndexer.LOCATOR);
        node.recreateBlocks();
        // 30 residues wrapped at 10 per row give 30 / 10 = 3 rows.
        assertEquals(3, node.getRows().size());
        editor.cleanup();
    }

    @Test
    public void selectingARangeSelectsItsPositions() {
        // The range is given from 9 back to 3, and the sequence's selection must still run from 3
        // to 9.
        new SequenceEditorNode(editor, new SequenceIndexer(sequence), SequenceIndexer.LOCATOR).selectRange(new LocationRange(
                new LocatorRange(SequenceIndexer.LOCATOR, 0, 9), new LocatorRange(SequenceIndexer.LOCATOR, 0, 3)));
        assertEquals(3, sequence.getSelection().getRegion().getFirstPos().getMin());
        assertEquals(9, sequence.getSelection().getRegion().getLastPos().getMax());
        editor.cleanup();
    }

    @Test
    public void copiesSelectedResidues() throws Exception {
        editor.getLayoutModel().setDoubleStranded(false);
        // Region(2, 6) picks G, T, T, G, the third to sixth residues of ACGTTGCAAC, which is the
        // text the copy must yield.
        sequence.getSelection().setRegion(new Region(2, 6));
        // A private clipboard keeps the test away from the system clipboard.
        Clipboard clipboard = new Clipboard("test");
        editor.getScrollPane().getTransferHandler().exportToClipboard(editor.getScrollPane(), clipboard, TransferHandler.COPY);
        assertEquals("GTTG", clipboard.getData(DataFlavor.stringFlavor));
        editor.cleanup();
    }
}
