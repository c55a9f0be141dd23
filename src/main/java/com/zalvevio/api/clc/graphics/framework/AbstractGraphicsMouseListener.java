/*
 * Routes AWT mouse events through a tree of drawing nodes. Each handler converts the incoming
 * event with getNewEvent and picks target sub-nodes. dispatch then passes the converted event to
 * each target's NodeMouseListener and then to the owner's listeners, stopping once a receiver
 * consumes it. Two sets carry state between calls: pressed holds the targets of the last press for
 * the drags and the release, and entered holds the nodes the pointer is over, so moves can raise
 * enter and exit events.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputListener;

/**
 * Dispatches mouse events through a tree of drawing nodes: each event is mapped into the local
 * coordinates of the owner, handed on to the sub-nodes it is inside (topmost first), and then to the
 * owner's own listeners. A node that took a press keeps getting the drags and the release.
 */
public abstract class AbstractGraphicsMouseListener<E extends ClcMouseEvent> implements MouseInputListener, MouseWheelListener {

    private final List<? extends AbstractDrawingNode> subNodes;
    /**
     * Raw lists. dispatch casts elements of mouseListeners to MouseListener, and calls elements of
     * mouseInputListeners only when they are one.
     */
    private final List mouseListeners;
    private final List mouseInputListeners;
    /**
     * Insertion-ordered, so drags and the release reach nodes in the same topmost-first order as
     * the press.
     */
    private final Set<AbstractDrawingNode> pressed = new LinkedHashSet<AbstractDrawingNode>();
    /**
     * Nodes sent mouseEntered and not yet sent mouseExited.
     */
    private final Set<AbstractDrawingNode> entered = new HashSet<AbstractDrawingNode>();

    public AbstractGraphicsMouseListener(List<? extends AbstractDrawingNode> subNodes, List mouseListeners, List mouseInputListeners) {
        this.subNodes = subNodes;
        this.mouseListeners = mouseListeners;
        this.mouseInputListeners = mouseInputListeners;
    }

    /** Maps an event from the parent's coordinates into the owner's. */
    protected abstract E getNewEvent(MouseEvent e);

    /** Whether the event, in the owner's own coordinates, is over the owner. */
    protected abstract boolean isInside(E e);

    private List<AbstractDrawingNode> nodesInside(E local) {
        List<AbstractDrawingNode> result = new ArrayList<AbstractDrawingNode>();
        // With no sub-nodes, every event goes only to the owner's listeners.
        if (subNodes == null) {
            return result;
        }
        // Walks a copy from the end, so the last child comes first; children A, B and C all under
        // the pointer give C, B, A.
        List<? extends AbstractDrawingNode> nodes = new ArrayList<AbstractDrawingNode>(subNodes);
        for (int i = nodes.size() - 1; i >= 0; i--) {
            AbstractDrawingNode node = nodes.get(i);
            NodeMouseListener dispatcher = node.getMouseDispatcher();
            // Hidden nodes never receive events. The node's dispatcher maps the owner's local
            // event into the node's own coordinates before testing it.
            if (node.isVisible() && dispatcher.isInsideEvent(dispatcher.getNewEvent(local))) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Lets another dispatcher ask with a plain ClcMouseEvent. The unchecked cast matches the event
     * nodesInside passes, which this dispatcher's getNewEvent produced.
     */
    @SuppressWarnings("unchecked")
    boolean isInsideEvent(ClcMouseEvent e) {
        return isInside((E) e);
    }

    private interface Call {
        void call(MouseListener listener, MouseEvent e);
    }

    private void dispatch(MouseEvent e, Iterable<AbstractDrawingNode> nodes, Call call) {
        // Converts once, so every receiver shares one event and a consume by any of them is seen
        // by the rest.
        E local = getNewEvent(e);
        for (AbstractDrawingNode node : nodes) {
            // A consumed event ends the walk: with nodes C and B and a listener L, if C consumes,
            // neither B nor L is called.
            if (local.isConsumed()) {
                break;
            }
            call.call(node.getMouseDispatcher(), local);
        }
        if (mouseListeners != null) {
            for (Object listener : new ArrayList<Object>(mouseListeners)) {
                if (local.isConsumed()) {
                    break;
                }
                call.call((MouseListener) listener, local);
            }
        }
        if (mouseInputListeners != null) {
            for (Object listener : new ArrayList<Object>(mouseInputListeners)) {
                if (local.isConsumed()) {
                    break;
                }
                if (listener instanceof MouseListener) {
                    call.call((MouseListener) listener, local);
                }
            }
        }
        // Consumption is copied back to the caller's event, so a parent dispatcher walking its own
        // receivers stops too.
        if (local.isConsumed()) {
            e.consume();
        }
    }

    public void mousePressed(MouseEvent e) {
        E local = getNewEvent(e);
        // Each press replaces the earlier targets with the nodes under the pointer at this press.
        pressed.clear();
        pressed.addAll(nodesInside(local));
        dispatch(e, new ArrayList<AbstractDrawingNode>(pressed), new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                l.mousePressed(ev);
            }
        });
    }

    public void mouseReleased(MouseEvent e) {
        // Targets come from the press, not the release point, so a node gets its release even
        // after the pointer has left it. The set is cleared first, so a later drag reaches no
        // node.
        List<AbstractDrawingNode> targets = new ArrayList<AbstractDrawingNode>(pressed);
        pressed.clear();
        dispatch(e, targets, new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                l.mouseReleased(ev);
            }
        });
    }

    public void mouseClicked(MouseEvent e) {
        // Clicks go to the nodes under the pointer now, not to the pressed set.
        dispatch(e, nodesInside(getNewEvent(e)), new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                l.mouseClicked(ev);
            }
        });
    }

    public void mouseDragged(MouseEvent e) {
        dispatch(e, new ArrayList<AbstractDrawingNode>(pressed), new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                if (l instanceof MouseMotionListener) {
                    ((MouseMotionListener) l).mouseDragged(ev);
                }
            }
        });
    }

    public void mouseMoved(MouseEvent e) {
        E local = getNewEvent(e);
        List<AbstractDrawingNode> inside = nodesInside(local);
        // Iterates a copy because entered changes inside the loop.
        for (AbstractDrawingNode node : new ArrayList<AbstractDrawingNode>(entered)) {
            if (!inside.contains(node)) {
                entered.remove(node);
                // A node left behind gets a copy of the event at the same double coordinates,
                // flagged with setOutside.
                ClcMouseEvent outside = new ClcMouseEvent(local, local.getDoubleX(), local.getDoubleY());
                outside.setOutside();
                node.getMouseDispatcher().mouseExited(outside);
            }
        }
        for (AbstractDrawingNode node : inside) {
            // Set.add is true only for a node not yet entered, so a node gets mouseEntered once
            // per stay, and later moves inside it are only mouseMoved.
            if (entered.add(node)) {
                node.getMouseDispatcher().mouseEntered(local);
            }
        }
        dispatch(e, inside, new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                if (l instanceof MouseMotionListener) {
                    ((MouseMotionListener) l).mouseMoved(ev);
                }
            }
        });
    }

    public void mouseEntered(MouseEvent e) {
        // Entering the owner reaches only the owner's listeners; sub-nodes are entered later by
        // mouseMoved.
        dispatch(e, new ArrayList<AbstractDrawingNode>(), new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                l.mouseEntered(ev);
            }
        });
    }

    public void mouseExited(MouseEvent e) {
        // Leaving the owner exits every node still entered and clears the set before dispatching.
        List<AbstractDrawingNode> targets = new ArrayList<AbstractDrawingNode>(entered);
        entered.clear();
        dispatch(e, targets, new Call() {
            public void call(MouseListener l, MouseEvent ev) {
                l.mouseExited(ev);
            }
        });
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        // wheel events scroll the view; the scroll pane handles them
    }
}
