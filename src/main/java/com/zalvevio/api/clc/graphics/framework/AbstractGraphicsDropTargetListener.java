/*
 * Passes drag-and-drop events down a node tree. Each entry point first turns the AWT event into
 * the owner's local event through the abstract converters. It then offers that event to the
 * sub-nodes from last to first through each node's own NodeDropTargetListener, and then to the
 * owner's listeners. enteredNodes is the state shared between drag calls: it records which
 * sub-nodes have had dragEnter, so later drag events become dragOver or dragExit for them.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dispatches drag-and-drop events through a tree of drawing nodes: each event is mapped into the
 * owner's coordinates and handed on to the sub-nodes it is over, topmost first, then to the owner's
 * own drop target listeners.
 */
public abstract class AbstractGraphicsDropTargetListener implements DropTargetListener {

    private final List<? extends AbstractDrawingNode> subNodes;
    private final List<DropTargetListener> dropTargetListeners;
    /**
     * Sub-nodes that were sent dragEnter and have not since been sent dragExit.
     */
    private final Set<AbstractDrawingNode> enteredNodes = new HashSet<AbstractDrawingNode>();

    public AbstractGraphicsDropTargetListener(List<? extends AbstractDrawingNode> subNodes, List<DropTargetListener> dropTargetListeners) {
        this.subNodes = subNodes;
        this.dropTargetListeners = dropTargetListeners;
    }

    protected abstract ClcDropTargetDragEvent getClcDropTargetDragEvent(DropTargetDragEvent dtde);

    protected abstract ClcDropTargetDropEvent getClcDropTargetDropEvent(DropTargetDropEvent dtde);

    protected abstract boolean isInside(ClcDropTargetDragEvent dtde);

    protected abstract boolean isInside(ClcDropTargetDropEvent dtde);

    /**
     * Copies and reverses subNodes so the last-added node is asked first, and a change to subNodes
     * during dispatch does not disturb the loop; a null list gives an empty one.
     */
    private List<AbstractDrawingNode> nodes() {
        List<AbstractDrawingNode> result = new ArrayList<AbstractDrawingNode>();
        if (subNodes != null) {
            result.addAll(subNodes);
        }
        java.util.Collections.reverse(result);
        return result;
    }

    private void drag(DropTargetDragEvent dtde, boolean over) {
        ClcDropTargetDragEvent local = getClcDropTargetDragEvent(dtde);
        // A dragEnter starts a new gesture, so the record is dropped and every sub-node under the
        // point gets dragEnter again.
        if (!over) {
            enteredNodes.clear();
        }
        for (AbstractDrawingNode node : nodes()) {
            NodeDropTargetListener listener = node.getDropTargetDispatcher();
            // The node's dispatcher maps the owner's local event into the node's coordinates
            // before the inside test, but the node's handlers are passed the owner's local event.
            if (listener.isInside(listener.getClcDropTargetDragEvent(local))) {
                // Set.add is true only the first time, so a node gets dragEnter once and dragOver
                // afterwards; three drag events inside one node give enter, over, over.
                if (enteredNodes.add(node)) {
                    listener.dragEnter(local);
                } else {
                    listener.dragOver(local);
                }
            } else if (enteredNodes.remove(node)) {
                // Only a node that had entered gets dragExit; it is removed, so returning to it
                // later enters it again.
                listener.dragExit(local);
            }
        }
        // The owner's listeners get every drag event, inside a sub-node or not, as the same enter
        // or over the caller received. The loop runs over a copy so a listener may add or remove
        // listeners.
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(dropTargetListeners)) {
            if (over) {
                listener.dragOver(local);
            } else {
                listener.dragEnter(local);
            }
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        drag(dtde, false);
    }

    public void dragOver(DropTargetDragEvent dtde) {
        drag(dtde, true);
    }

    /**
     * Action changes go only to the owner's listeners, not to sub-nodes.
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
        ClcDropTargetDragEvent local = getClcDropTargetDragEvent(dtde);
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(dropTargetListeners)) {
            listener.dropActionChanged(local);
        }
    }

    public void dragExit(DropTargetEvent dte) {
        // Every sub-node gets dragExit here, even one that was never entered.
        enteredNodes.clear();
        for (AbstractDrawingNode node : nodes()) {
            node.getDropTargetDispatcher().dragExit(dte);
        }
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(dropTargetListeners)) {
            listener.dragExit(dte);
        }
    }

    public void drop(DropTargetDropEvent dtde) {
        ClcDropTargetDropEvent local = getClcDropTargetDropEvent(dtde);
        // Only the first node found under the drop gets it. The return then skips the owner's
        // listeners, so they see a drop only when no sub-node is under it.
        for (AbstractDrawingNode node : nodes()) {
            NodeDropTargetListener listener = node.getDropTargetDispatcher();
            if (listener.isInside(listener.getClcDropTargetDropEvent(local))) {
                listener.drop(local);
                return;
            }
        }
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(dropTargetListeners)) {
            listener.drop(local);
        }
    }
}
