/*
 * Starts a workbench without its window on a temporary folder and checks when actions are enabled.
 * Delete must be enabled for a folder selected in the navigation tree and must remove it. SNP
 * detection must be enabled only once the open view shows an assembly. Focus is faked by a
 * keyboard focus manager that reports the navigation tree as the permanent focus owner. After each
 * test, a null argument restores a default focus manager and the default persistence model is
 * removed.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.polym.SnpDetectionAction;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.DefaultSequenceClusterFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActionEnablingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by start() and used by the tests to look up actions.
     */
    private WorkbenchManagerImpl manager;

    /** Starts the workbench on the temporary folder as main() does, without the window. */
    private Workspace start() {
        manager = StartedWorkbench.start(folder.getRoot());
        return manager.getWorkspaceManager().getCurrentWorkspace();
    }

    @After
    public void stop() {
        KeyboardFocusManager.setCurrentKeyboardFocusManager(null);
        PersistenceModelManager.getInstance().removePersistenceModel(PersistenceModelManager.getInstance().getDefaultPersistenceModel());
    }

    @Test
    public void deleteEnablesOnAFolderSelectedInTheNavigationAreaAndDeletesIt() throws Exception {
        // FolderA is created on disk before the workbench starts.
        assertTrue(new File(folder.getRoot(), "FolderA").mkdir());
        // The navigator's first component is a scroll pane, and its view is the tree.
        final JTree tree = (JTree) ((JScrollPane) start().getCurrentNavigator().getComponent().getComponent(0)).getViewport().getView();
        // The tree stands in as the focused component, since no window exists to give it real
        // focus.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
            @Override
            public Component getPermanentFocusOwner() {
                return tree;
            }
        });
        Object root = tree.getModel().getRoot();
        Object location = null;
        // This finds the node labelled with the temporary folder's name. The last match is kept,
        // and location stays null if there is none.
        for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
            if (tree.getModel().getChild(root, i).toString().equals(folder.getRoot().getName())) {
                location = tree.getModel().getChild(root, i);
            }
        }
        tree.expandPath(new TreePath(new Object[] {root, location}));
        // This selects the first child under that location, which is expected to be FolderA.
        tree.setSelectionPath(new TreePath(new Object[] {root, location, tree.getModel().getChild(location, 0)}));
        // An empty task run with invokeAndWait returns only after the events already queued on the
        // event thread have been handled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        ClcAction delete = manager.getActionManager().getAction("delete");
        assertTrue(delete.isEnabled());
        // The action is triggered with the tree as its source, and the folder must then be gone
        // from disk.
        delete.actionPerformed(new ActionEvent(tree, 0, "delete"));
        assertFalse(new File(folder.getRoot(), "FolderA").exists());
    }

    @Test
    public void snpDetectionIsEnabledOnlyWhenTheOpenViewShowsAnAssembly() {
        Workspace workspace = start();
        ClcAction snp = null;
        // The action is found by its type among all registered actions. snp stays null if none
        // matches.
        for (ClcAction action : manager.getActionManager().getActions()) {
            if (action instanceof SnpDetectionAction) {
                snp = action;
            }
        }
        assertFalse(snp.isEnabled());
        // Opening a plain sequence keeps SNP detection disabled but must enable reverse
        // complement.
        workspace.edit(new ClcObject[] {FactoryManager.getInstance().getSequenceFactory().createSequence("seq", "ACGTTGCAACGT", AlphabetTools.DNATYPE)});
        assertFalse(snp.isEnabled());
        assertTrue(manager.getActionManager().getAction("reverse_complement_action").isEnabled());
        // Each resolvable from the cluster factory that holds an assembly is given a reference
        // sequence and opened in turn.
        for (Resolvable r : DefaultSequenceClusterFactory.getResolvables()) {
            if (r.getReplaceable() instanceof AssemblySequenceCluster) {
                AssemblySequenceCluster assembly = (AssemblySequenceCluster) r.getReplaceable();
                assembly.setMainSequence(FactoryManager.getInstance().getSequenceFactory().createSequence("reference", "ACGTACGTAC", AlphabetTools.DNATYPE));
                workspace.edit(new ClcObject[] {assembly});
            }
        }
        assertTrue(snp.isEnabled());
    }
}
