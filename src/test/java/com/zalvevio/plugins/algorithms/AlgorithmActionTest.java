package com.zalvevio.plugins.algorithms;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditor;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AlgorithmActionTest {

    private static Sequence dna(String name, String residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getDnaAlphabet());
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    /** Create Tree has no wizard step of its own: it runs at once on the selected alignment. */
    @Test
    public void createTreeRunsOnTheSelectedAlignment() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        TestWorkbench manager = new TestWorkbench();
        manager.getEditorManager().addEditor(TreeEditor.class);
        manager.getWorkspaceManager().createWorkspace("Default");
        AlignmentAlgorithm align = new AlgorithmFactory2().createAlignmentAlgorithm(manager);
        align.setObjects(new ClcObject[] {dna("a", "ACGTACGTAA"), dna("b", "ACGTACCTAA"), dna("c", "TCGTACCTAG")});
        align.calculate();
        final ClcObject[] alignment = align.getOutputObjects();
        manager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(new CurrentObjectsContainer() {
            public ClcObject[] getCurrentObjects() {
                return alignment;
            }

            public void setSelected(boolean selected) {
            }

            public boolean isCleanedUp() {
                return false;
            }
        });
        for (AlgorithmAction action : AlgorithmAction.createAll()) {
            if (action.getName().equals("Create Tree")) {
                action.init(manager);
                action.actionPerformed(null);
            }
        }
        for (int i = 0; i < 100 && !manager.getProcessManager().getProcesses().isEmpty(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        ClcObject[] opened = manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
        assertTrue(opened[0] instanceof PhyloTree);
    }
}
