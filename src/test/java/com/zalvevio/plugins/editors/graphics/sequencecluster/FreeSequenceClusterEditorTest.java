/*
 * Builds a cluster of reads on a reference, opens it in the assembly view through the workspace
 * and inspects the drawing node found at the canvas origin. The cluster object comes from the
 * resolvables registered by the cluster factory. The first test checks that each read gets its own
 * row, placed below the row before it. The second gives a read an insertion and checks that view
 * columns, the alignment and selections all count that extra column.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceClusterValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.DefaultSequenceClusterFactory;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreeSequenceClusterEditorTest {

    @Test
    public void assemblyViewShowsOneRowPerReadUnderTheReference() throws Exception {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        TestWorkbench manager = new TestWorkbench();
        manager.getWorkspaceManager().createWorkspace("Default");
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        manager.getEditorManager().addEditor(FreeSequenceClusterEditor.class);

        // Scans every resolvable. If several have the cluster value class, the last one wins; if
        // none does, the cluster stays null.
        SequenceCluster cluster = null;
        for (Resolvable resolvable : DefaultSequenceClusterFactory.getResolvables()) {
            if (resolvable.getValueObjectClass() == SequenceClusterValue.class) {
                cluster = (SequenceCluster) resolvable.getReplaceable();
            }
        }
        // A reference of 12 residues.
        cluster.setMainSequence(FactoryManager.getInstance().getSequenceFactory().createSequence("ref", "ACGAACGGACGA", AlphabetTools.DNATYPE));
        // One flag per read residue, with all six marked as aligned.
        boolean[] aligned = new boolean[6];
        Arrays.fill(aligned, true);
        for (int i = 0; i < 2; i++) {
            Sequence read = FactoryManager.getInstance().getSequenceFactory().createSequence("read" + i, "GAACGG", AlphabetTools.DNATYPE);
            // read0 starts at reference position 2 and read1 at position 5, so read0 covers 2 to 7
            // and read1 covers 5 to 10, overlapping on 5 to 7.
            cluster.addMatch((ScatteredLocalAlignment) FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(read, 2 + 3 * i, aligned, 0, aligned));
        }

        // No editor is named, so the workspace picks the registered cluster editor.
        FreeSequenceClusterEditor editor = (FreeSequenceClusterEditor) workspace.edit(new ClcObject[] { cluster });
        AlignmentDrawingNode drawing = (AlignmentDrawingNode) editor.getCanvas().getClosestObject(0, 0);
        assertTrue(drawing instanceof AssemblyDrawingNode);
        AlignmentRowLayouter block = drawing.getRows().get(0);
        // Row 2 belongs to the read with index 1. There is no row 3, so the block holds only three
        // rows: the reference and the two reads.
        assertEquals(IndexSequenceLocator.valueOf(1), block.getRow(2).getLocator());
        assertNull(block.getRow(3));
        // The later row sits lower in the drawing.
        assertTrue(block.getRow(2).getOffsetY() > block.getRow(1).getOffsetY());
    }

    @Test
    public void positionsOfTheViewAreTheDrawnColumnsWhenAReadHasAnInsertion() throws Exception {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        TestWorkbench manager = new TestWorkbench();
        manager.getWorkspaceManager().createWorkspace("Default");
        manager.getEditorManager().addEditor(FreeSequenceClusterEditor.class);
        SequenceCluster cluster = null;
        for (Resolvable resolvable : DefaultSequenceClusterFactory.getResolvables()) {
            if (resolvable.getValueObjectClass() == SequenceClusterValue.class) {
                cluster = (SequenceCluster) resolvable.getReplaceable();
            }
        }
        Sequence main = FactoryManager.getInstance().getSequenceFactory().createSequence("ref", "ACGAACGGACGA", AlphabetTools.DNATYPE);
        cluster.setMainSequence(main);
        // the read GAA T CGG has a T the reference lacks: column 5 is only the read's
        Sequence read = FactoryManager.getInstance().getSequenceFactory().createSequence("read", "GAATCGG", AlphabetTools.DNATYPE);
        // The first flag array marks index 3, the T, as false. The read is placed at reference
        // position 2.
        cluster.addMatch((ScatteredLocalAlignment) FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(read, 2,
                new boolean[] { true, true, true, false, true, true, true }, 0, new boolean[] { true, true, true, true, true, true, true }));

        FreeSequenceClusterEditor editor = (FreeSequenceClusterEditor) manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { cluster });
        AssemblyDrawingNode drawing = (AssemblyDrawingNode) editor.getCanvas().getClosestObject(0, 0);
        // The drawn row is as wide as the indexer's column count, insertion column included.
        assertEquals(drawing.getRowWidth(), editor.getMultiIndexer().getLength());
        // Read residue 3, the T, lies at column 2 + 3 = 5.
        assertEquals(5, editor.getAlignment().getAlignmentPosition(1, 3));
        assertEquals(3, cluster.getGlobalAlignment().getMatchPosition(true, 0, 5));
        // selecting the drawn columns 6-7 (CG after the insertion) selects reference residues 5-6
        drawing.selectRange(new LocationRange(new LocatorRange(ClusterSpecialLocator.MAIN, 0, 6), new LocatorRange(ClusterSpecialLocator.MAIN, 0, 7)));
        // The selection's first and last positions are both inclusive, so the end is raised by one
        // for substring. Reference residues 5 and 6 are C and G.
        assertEquals("CG", main.getString().substring(main.getSelection().getRegion().getFirstPos().getMin(), main.getSelection().getRegion().getLastPos().getMax() + 1));
    }
}
