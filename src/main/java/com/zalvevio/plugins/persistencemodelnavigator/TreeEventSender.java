package com.zalvevio.plugins.persistencemodelnavigator;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Passes a tree model event to one listener through the listener method that fits the change.
 */
interface TreeEventSender {

    /**
     * Given to the model's notifyListeners to choose which listener method each listener gets.
     */
    void send(TreeModelListener listener, TreeModelEvent event);

    /**
     * For changed listings: listeners drop and re-read the subtree below the event's path.
     */
    TreeEventSender STRUCTURE_CHANGED = new TreeEventSender() {
        public void send(TreeModelListener listener, TreeModelEvent event) {
            listener.treeStructureChanged(event);
        }
    };

    /**
     * For a changed name or icon: only the node is redrawn.
     */
    TreeEventSender NODES_CHANGED = new TreeEventSender() {
        public void send(TreeModelListener listener, TreeModelEvent event) {
            listener.treeNodesChanged(event);
        }
    };
}
