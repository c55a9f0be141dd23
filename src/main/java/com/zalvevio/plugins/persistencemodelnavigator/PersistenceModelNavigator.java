/*
 * Presents the stored folders and elements as a JTree of ModelTreeNodes served by a
 * PersistenceTreeModel, and reports the selection as the workbench's current objects. init builds
 * the tree once and wires its events: an expansion lists the node in advance, a selection change
 * recomputes the current objects and types and notifies NavigatorListeners, and a double click
 * opens the selected non-folder objects in the current workspace. The deletion methods and the
 * static getSelectedContainer work on the top-most selected nodes. The methods that use the tree
 * guard against an object that has not been initialised, and cleanup releases the model's
 * listeners.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The navigation area: a tree of the folders and elements in the data locations. Its current
 * objects are the elements and folders selected in the tree; a double click opens an element.
 */
public class PersistenceModelNavigator implements Navigator {
    /**
     * Returned by getClassKey.
     */
    public static final String classKey = "persistence_model_navigator";

    private WorkbenchManager manager;
    private PersistenceTreeModel treeModel;
    private PersistenceModelTree tree;
    private JPanel panel;
    private final List<NavigatorListener> listeners = new ArrayList<NavigatorListener>();
    /**
     * Starts empty, so the first selection change is compared against no objects and no types.
     */
    private ClcObject[] currentObjects = new ClcObject[0];
    private Class[] currentTypes = new Class[0];
    /**
     * Set only by cleanup and never reset.
     */
    private boolean cleanedUp = false;

    /**
     * Leaves every field null until init is called.
     */
    public PersistenceModelNavigator() {
    }

    public PersistenceModelNavigator(WorkbenchManager manager) {
        // The workspace argument is not used by init.
        init(manager, null);
    }

    /** Returns the folder selected in the current workspace's navigator, or the folder of the selected element. */
    public static PersistenceContainer getSelectedContainer(WorkbenchManager manager) {
        // Returns null when there is no workspace, when its navigator is of another kind, or when
        // nothing is selected; for a selected element, its parent folder is returned.
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        if (workspace == null || !(workspace.getCurrentNavigator() instanceof PersistenceModelNavigator)) {
            return null;
        }
        ModelTreeNode node = ((PersistenceModelNavigator) workspace.getCurrentNavigator()).getSelectedNode(true);
        if (node == null || node.getStructure() == null) {
            return null;
        }
        PersistenceStructure structure = node.getStructure();
        return structure instanceof PersistenceContainer ? (PersistenceContainer) structure : structure.getParent();
    }

    public void init(WorkbenchManager manager, Workspace workspace) {
        // A second init call is ignored, so the tree and its listeners are built only once.
        if (this.manager != null) {
            return;
        }
        this.manager = manager;
        treeModel = new PersistenceTreeModel(manager, this);
        tree = new PersistenceModelTree(manager, this);
        tree.setModel(treeModel);
        tree.setRootVisible(false);
        // With the root hidden, root handles give the top-level entries their own expand controls.
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new StructureRenderer());
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                ((ModelTreeNode) event.getPath().getLastPathComponent()).prepareExpand();
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
                ((ModelTreeNode) event.getPath().getLastPathComponent()).setExpanded(false);
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                selectionChanged();
            }
        });
        tree.addFocusListener(new FocusAdapter() { // the clipboard actions act on the tree while it has the focus
            @Override
            public void focusGained(FocusEvent e) {
                PersistenceModelNavigator.this.manager.getActionManager().updateClipBoardActions();
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click has already selected the node, so the objects of that selection
                // are opened.
                if (e.getClickCount() == 2) {
                    openSelection();
                }
            }
        });
        treeModel.expandRoot();
        // The root is hidden, so expanding its path is what makes the top-level entries visible.
        tree.expandPath(new TreePath(treeModel.getRoot()));
        panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public String getClassKey() {
        return classKey;
    }

    public String getName() {
        return "Navigation Area";
    }

    public JComponent getComponent() {
        return panel;
    }

    JTree getTree() {
        return tree;
    }

    PersistenceTreeModel getTreeModel() {
        return treeModel;
    }

    public void addNavigatorListener(NavigatorListener listener) {
        listeners.add(listener);
    }

    public void removeNavigatorListener(NavigatorListener listener) {
        listeners.remove(listener);
    }

    /** The data locations shown in the tree. */
    public Collection<PersistenceModel> getModels() {
        // Returns null before init; root children whose structure is not a PersistenceModel are
        // skipped.
        if (treeModel == null) {
            return null;
        }
        List<PersistenceModel> models = new ArrayList<PersistenceModel>();
        for (ModelTreeNode node : treeModel.getRootChildren()) {
            if (node.getStructure() instanceof PersistenceModel) {
                models.add((PersistenceModel) node.getStructure());
            }
        }
        return models;
    }

    /**
     * Returns the selected nodes; with topMost only those that have no selected ancestor.
     */
    ModelTreeNode[] getSelectedNodes(boolean topMost) {
        // The set removes nodes that are selected twice and keeps the order of the selection
        // paths.
        TreePath[] paths = tree == null ? null : tree.getSelectionPaths();
        if (paths == null) {
            return new ModelTreeNode[0];
        }
        Set<ModelTreeNode> selected = new LinkedHashSet<ModelTreeNode>();
        for (TreePath path : paths) {
            selected.add((ModelTreeNode) path.getLastPathComponent());
        }
        List<ModelTreeNode> result = new ArrayList<ModelTreeNode>();
        for (ModelTreeNode node : selected) {
            boolean covered = false;
            // The walk runs only when topMost is set. Example: a folder F and an element E inside
            // F are selected; with topMost the result is just F, and without it the result is F
            // and E.
            for (ModelTreeNode up = node.getParent(); topMost && up != null && !covered; up = up.getParent()) {
                covered = selected.contains(up);
            }
            if (!covered) {
                result.add(node);
            }
        }
        return result.toArray(new ModelTreeNode[result.size()]);
    }

    /** Returns the first selected node, or null. */
    ModelTreeNode getSelectedNode(boolean topMost) {
        ModelTreeNode[] nodes = getSelectedNodes(topMost);
        // The first node in selection order, or null when nothing is selected.
        return nodes.length == 0 ? null : nodes[0];
    }

    boolean canDeleteSelection() {
        // Empty selection or a single data location, recycle bin, parentless or null structure
        // blocks the whole deletion.
        ModelTreeNode[] nodes = getSelectedNodes(true);
        if (nodes.length == 0) {
            return false;
        }
        for (ModelTreeNode node : nodes) {
            PersistenceStructure structure = node.getStructure();
            if (structure == null || structure instanceof PersistenceModel || structure instanceof RecycleBin || structure.getParent() == null) {
                return false;
            }
        }
        return true;
    }

    /** Removes the selected folders and elements from their folders. */
    void deleteSelection() {
        if (!canDeleteSelection()) {
            return;
        }
        // Only top-most nodes are removed, because removing a folder already takes the selected
        // nodes beneath it.
        for (ModelTreeNode node : getSelectedNodes(true)) {
            PersistenceStructure structure = node.getStructure();
            PersistenceContainer parent = structure.getParent();
            try {
                // Each node gets its own transaction; a failure is printed, the loop goes on with
                // the next node, and earlier removals stay committed.
                PersistenceTransaction transaction = parent.getPersistenceModel().beginTransaction();
                parent.remove(structure, transaction);
                transaction.commit();
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
    }

    private void selectionChanged() {
        List<ClcObject> objects = new ArrayList<ClcObject>();
        Set<Class> types = new LinkedHashSet<Class>();
        for (ModelTreeNode node : getSelectedNodes(false)) {
            PersistenceStructure structure = node.getStructure();
            // An element contributes its object and that object's class; an element without an
            // object adds nothing. Any other structure adds its own class and its object.
            if (structure instanceof PersistenceElement) {
                ClcObject object = structure.getObject();
                if (object != null) {
                    objects.add(object);
                    types.add(object.getClass());
                }
            } else if (structure != null) {
                types.add(structure.getClass());
                objects.add(structure.getObject());
            }
        }
        ClcObject[] oldObjects = currentObjects;
        Class[] oldTypes = currentTypes;
        currentObjects = objects.toArray(new ClcObject[objects.size()]);
        currentTypes = types.toArray(new Class[types.size()]);
        // The copy lets a listener add or remove listeners while being notified.
        for (NavigatorListener listener : new ArrayList<NavigatorListener>(listeners)) {
            // Type changes are reported only when the type arrays differ in content or order; the
            // objects are always reported, even when they are unchanged.
            if (!Arrays.equals(oldTypes, currentTypes)) {
                listener.currentObjectTypesChanged(oldTypes, currentTypes);
            }
            listener.currentObjectsChanged(oldObjects, currentObjects);
        }
    }

    private void openSelection() {
        List<ClcObject> elements = new ArrayList<ClcObject>();
        for (ClcObject object : currentObjects) {
            // Folders are not opened; nothing happens unless at least one other object is selected
            // and a workspace is current.
            if (!(object instanceof FolderObject)) {
                elements.add(object);
            }
        }
        if (elements.size() > 0 && manager.getWorkspaceManager().getCurrentWorkspace() != null) {
            manager.getWorkspaceManager().getCurrentWorkspace().edit(elements.toArray(new ClcObject[elements.size()]));
        }
    }

    public ClcObject[] getCurrentObjects() {
        return currentObjects;
    }

    public void setSelected(boolean selected) {
        // Only selecting the navigator moves the focus; deselecting does nothing.
        if (selected && tree != null) {
            tree.requestFocusInWindow();
        }
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    /** Selects the node of the object's stored place, expanding the folders above it. */
    public void setSelectedStructure(ClcObject object) {
        if (object == null || tree == null) {
            return;
        }
        List<PersistenceStructure> chain = new ArrayList<PersistenceStructure>();
        // Builds the chain from the outermost parent down to the object itself, which must be a
        // stored structure for the cast to succeed.
        for (PersistenceStructure s = (PersistenceStructure) object; s != null; s = s.getParent()) {
            chain.add(0, s);
        }
        ModelTreeNode node = (ModelTreeNode) treeModel.getRoot();
        for (PersistenceStructure s : chain) {
            ModelTreeNode next = null;
            // getChildren lists each folder on the way if needed; without a break, the last child
            // with the matching id wins.
            for (ModelTreeNode child : node.getChildren()) {
                if (child.getStructure() != null && child.getStructure().getId() != null && child.getStructure().getId().equals(s.getId())) {
                    next = child;
                }
            }
            // A level with no matching child is skipped and the search stays at the current node.
            // Example: for the chain L, F, E, if F is not found, E is then looked for among the
            // children of L.
            if (next == null) {
                continue;
            }
            node = next;
        }
        TreePath path = new TreePath(treeModel.getPathToNode(node));
        // Only the parent path is expanded so that the found node becomes visible; the node itself
        // stays collapsed.
        tree.expandPath(path.getParentPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public void cleanup() {
        if (treeModel != null) {
            // The model is cleaned up before the listeners are dropped and the flag is set;
            // nothing here stops the method from running twice.
            treeModel.cleanup();
        }
        listeners.clear();
        cleanedUp = true;
    }

    /** Shows each node with its folder or element icon and name. */
    private static class StructureRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass sets the text from the node's toString, the structure name, along
            // with the default icons; a structure's own icon replaces them.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            PersistenceStructure structure = ((ModelTreeNode) value).getStructure();
            if (structure != null && structure.getIcon() != null) {
                // An expanded folder shows its open icon when it has one and its normal icon
                // otherwise.
                setIcon(expanded && structure instanceof PersistenceContainer && ((PersistenceContainer) structure).getOpenIcon() != null
                        ? ((PersistenceContainer) structure).getOpenIcon() : structure.getIcon());
            }
            return this;
        }
    }
}
