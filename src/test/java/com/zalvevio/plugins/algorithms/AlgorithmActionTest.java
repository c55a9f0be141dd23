/*
 * Runs Toolbox algorithm actions on a TestWorkbench. run offers the given elements as the current
 * selection, runs each AlgorithmAction with the matching name, waits for processes and event-queue
 * work to finish, and returns the objects of the container that is current afterwards. The test
 * aligns three DNA sequences with Create Alignment, then builds a tree from the alignment with
 * Create Tree. It checks that every leaf-to-leaf path length equals the Jukes-Cantor corrected
 * distance of the two rows.
 */
package com.zalvevio.plugins.algorithms;

import static org.junit.Assert.assertEquals;
import static com.zalvevio.datatypes.bioinformatics.sequence.TestSequences.dna;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.JukesCantorMethods;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;
import com.zalvevio.plugins.editors.graphics.tree.TreeEditor;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AlgorithmActionTest {

    /** Runs the Toolbox action on the given elements and returns what it opened. */
    static ClcObject[] run(TestWorkbench manager, String name, final ClcObject... selected) throws Exception {
        // A stub container is made current, so the actions read the given elements as the
        // selection.
        manager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(new CurrentObjectsContainer() {
            public ClcObject[] getCurrentObjects() {
                return selected;
            }

            public void setSelected(boolean selected) {
            }

            public boolean isCleanedUp() {
                return false;
            }
        });
        // createAll builds new actions. Every action whose name matches is given this workbench
        // and run with no event.
        for (AlgorithmAction action : AlgorithmAction.createAll()) {
            if (action.getName().equals(name)) {
                action.init(manager);
                action.actionPerformed(null);
            }
        }
        // The loop polls for up to 100 × 50 ms = 5 s until no processes are left.
        for (int i = 0; i < 100 && !manager.getProcessManager().getProcesses().isEmpty(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // By now the editor the action opened has replaced the stub container, so its objects are
        // what the action produced.
        return manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
    }

    /** The length of the path between two nodes: the branches up to where they meet. */
    private static double path(PhyloNode x, PhyloNode y) {
        // x's ancestors are walked from x itself, and each is looked for among y's ancestors. The
        // first one found is the lowest shared node. For example, leaves with branches 0.1 and 0.2
        // under the same parent give 0.3. x and y must be in the same tree.
        for (PhyloNode meet = x; ; meet = meet.getParent()) {
            for (PhyloNode n = y; n != null; n = n.getParent()) {
                if (n == meet) {
                    return up(x, meet) + up(y, meet);
                }
            }
        }
    }

    /**
     * This adds the branch lengths of n and of each ancestor below to. The node to must be n
     * itself, which gives 0, or one of its ancestors.
     */
    private static double up(PhyloNode n, PhyloNode to) {
        double sum = 0;
        for (; n != to; n = n.getParent()) {
            sum += n.getBranchLength();
        }
        return sum;
    }

    /**
     * Create Alignment puts gaps opposite the missing residues; Create Tree joins by neighbour
     * joining, which fits three distances exactly, so each path between leaves is their distance.
     */
    @Test
    public void createAlignmentThenCreateTreeFromIt() throws Exception {
        // The factory manager is installed before the workbench and the sequences are built.
        FactoryManager.setInstance(new FactoryManagerImpl());
        TestWorkbench manager = new TestWorkbench();
        // Both editors are registered so that the alignment and the tree each have a view to open
        // in.
        manager.getEditorManager().addEditor(NewSequenceEditor.class);
        manager.getEditorManager().addEditor(TreeEditor.class);
        manager.getWorkspaceManager().createWorkspace("Default");
        Alignment alignment = (Alignment) run(manager, "Create Alignment", dna("a", "TACGTACGTAA"), dna("b", "ACGTACCTAA"), dna("c", "GACGTACGTAC"))[0];
        // Row 1 is "b", the 10-base sequence. It gains a gap at each end to reach the 12 columns
        // of the alignment.
        assertEquals("-ACGTACCTAA-", alignment.getSequenceString(1));
        PhyloTree tree = (PhyloTree) run(manager, "Create Tree", alignment)[0];
        PhyloNode[] leaves = new PhyloNode[3];
        for (int id = 0; id < tree.getNodeCount(); id++) {
            if (tree.getNode(id).isLeaf()) {
                // The index of the name in "abc" puts a, b and c at 0, 1 and 2, matching the order
                // of the alignment rows used below.
                leaves["abc".indexOf(tree.getNode(id).getSeqName())] = tree.getNode(id);
            }
        }
        // This checks the pairs (1,0), (2,0) and (2,1) against the corrected distances, within
        // 1e-9.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < i; j++) {
                assertEquals(JukesCantorMethods.getCorrectedDistance(alignment, i, j), path(leaves[i], leaves[j]), 1e-9);
            }
        }
    }
}
