/*
 * Wraps one stored folder or element as a tree node whose children are listed from the container
 * on demand: the first getChildren, prepareExpand or reload call lists the folder and creates
 * child nodes that share this node's manager, model and navigator. Each listing keeps existing
 * child nodes that match by object or id, so their own loaded children and listeners survive, and
 * cleans up the nodes that disappeared. The first listing also registers a ReloadListener on the
 * container. That listener relists on the Swing event thread and fires a structure event through
 * the tree model. cleanup reverses this recursively and marks the node unlisted again, so a later
 * access lists it afresh.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;

/**
 * A node of the navigation tree: one folder or element of a data location. The children of a
 * folder are listed when the node is first expanded, and listed again when the folder tells
 * that its content changed.
 */
class ModelTreeNode {
    private final WorkbenchManager manager;
    private final ModelTreeNode parent;
    private final PersistenceStructure structure;
    private final PersistenceTreeModel model;
    private final PersistenceModelNavigator navigator;
    /**
     * Replaced as a whole by each listing and by cleanup, never changed in place; callers only
     * ever get a read-only view of it.
     */
    private List<ModelTreeNode> children = new ArrayList<ModelTreeNode>();
    /**
     * True from the first listing until cleanup, even if that listing failed part way.
     */
    private boolean loaded = false;
    /**
     * Set by prepareExpand and cleared by the navigator when the tree collapses this node; listing
     * does not depend on it.
     */
    private boolean expanded = false;
    /**
     * Non-null exactly while registered on the container; the queued reload in ReloadListener also
     * reads it to skip nodes cleaned up in the meantime.
     */
    private PersistenceListener listener;

    ModelTreeNode(WorkbenchManager manager, ModelTreeNode parent, PersistenceStructure structure, PersistenceTreeModel model, PersistenceModelNavigator navigator) {
        this.manager = manager;
        this.parent = parent;
        this.structure = structure;
        this.model = model;
        this.navigator = navigator;
    }

    PersistenceStructure getPersistenceObject() {
        return structure;
    }

    PersistenceStructure getStructure() {
        return structure;
    }

    ModelTreeNode getParent() {
        return parent;
    }

    boolean isLoaded() {
        return loaded;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    List<ModelTreeNode> getChildren() {
        // Elements never list anything, so for them the result is always an empty list; folders
        // list themselves once, on the first call.
        if (!loaded && structure instanceof PersistenceContainer) {
            load();
        }
        return Collections.unmodifiableList(children);
    }

    /**
     * Marks the node expanded and lists its children's children too, so that the tree knows
     * which of them are folders with content to expand.
     */
    void prepareExpand() {
        expanded = true;
        // A node that is already listed is not listed again on a later expansion; changes after
        // that arrive through the listener instead.
        if (!loaded) {
            load();
        }
        for (ModelTreeNode child : children) {
            if (child.structure instanceof PersistenceContainer && !child.loaded) {
                child.load();
            }
        }
    }

    /** Prepares the node for expansion and tells the tree that its content is known now. */
    void expand() {
        prepareExpand();
        // A structure-changed event at this node's path makes the tree ask again for all of the
        // node's children.
        model.notifyListeners(new TreeModelEvent(model, model.getPathToNode(this)), TreeEventSender.STRUCTURE_CHANGED);
    }

    /** Lists the children again and tells the tree. */
    void reload() {
        // Unlike prepareExpand, this lists the folder even if it was listed before.
        load();
        model.notifyListeners(new TreeModelEvent(model, model.getPathToNode(this)), TreeEventSender.STRUCTURE_CHANGED);
    }

    private void load() {
        // For elements nothing changes, not even the loaded flag.
        if (!(structure instanceof PersistenceContainer)) {
            return;
        }
        PersistenceContainer container = (PersistenceContainer) structure;
        // Example: old holds nodes for A and B and the container now lists B and C; fresh becomes
        // the old B node plus a new C node, and the A node is cleaned up below.
        List<ModelTreeNode> old = children;
        List<ModelTreeNode> fresh = new ArrayList<ModelTreeNode>();
        try {
            Iterator<PersistenceStructure> it = container.list();
            while (it.hasNext()) {
                PersistenceStructure child = it.next();
                ModelTreeNode node = find(old, child);
                fresh.add(node != null ? node : new ModelTreeNode(manager, this, child, model, navigator));
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        for (ModelTreeNode node : old) {
            // ModelTreeNode does not override equals, so this tests identity: only nodes reused by
            // find are kept.
            if (!fresh.contains(node)) {
                node.cleanup();
            }
        }
        children = fresh;
        // Registration happens on the first listing only, so reloads do not add a second listener.
        if (listener == null) {
            listener = new ReloadListener();
            container.addListener(listener);
        }
        loaded = true;
    }

    private static ModelTreeNode find(List<ModelTreeNode> nodes, PersistenceStructure structure) {
        for (ModelTreeNode node : nodes) {
            // A node whose id is null matches only the very same object; otherwise equal ids
            // match, and the first such node in the list is taken.
            if (node.structure == structure || (node.structure.getId() != null && node.structure.getId().equals(structure.getId()))) {
                return node;
            }
        }
        return null;
    }

    void cleanup() {
        // Children are cleaned up first, so the whole subtree drops its listeners.
        for (ModelTreeNode child : children) {
            child.cleanup();
        }
        if (listener != null) {
            // The listener was added to this same object, cast to a container, in load.
            structure.removeListener(listener);
            listener = null;
        }
        children = new ArrayList<ModelTreeNode>();
        // Resetting the flag makes the next getChildren list the folder again.
        loaded = false;
    }

    @Override
    public String toString() {
        // The label is empty for a node without a structure.
        return structure == null ? "" : structure.getName();
    }

    /** Lists the folder again, on the event thread, whenever it reports a change. */
    private class ReloadListener implements PersistenceListener {
        public void contentChanged(PersistenceStructure source) {
            reloadLater();
        }

        /**
         * Only the node itself is redrawn, and its children are not listed again.
         */
        public void metaDataChanged(PersistenceStructure source) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    model.notifyListeners(new TreeModelEvent(model, model.getPathToNode(ModelTreeNode.this)), TreeEventSender.NODES_CHANGED);
                }
            });
        }

        /**
         * The inserted and removed arguments are ignored; the whole folder is relisted instead.
         */
        public void inserted(PersistenceContainer source, PersistenceStructure[] inserted, PersistenceStructure before) {
            reloadLater();
        }

        public void removed(PersistenceContainer source, PersistenceStructure[] removed) {
            reloadLater();
        }

        private void reloadLater() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // cleanup may run between queuing and running this, and it sets the listener
                    // to null, so then no reload happens.
                    if (listener != null) {
                        reload();
                    }
                }
            });
        }
    }
}
