package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Selects positions by dragging the mouse over a drawing of sequences. A press on the edge of a
 * selection drags that edge; a press elsewhere starts a new selection (kept with the others when
 * shift is held).
 */
public abstract class AbstractMouseDragHandler extends MouseInputAdapter {

    /** The fixed end of a selection whose other end is dragged. */
    public static class EndpointInfo {
        public final double x;
        public final LocationRange range;

        public EndpointInfo(double x, LocationRange range) {
            this.x = x;
            this.range = range;
        }
    }

    protected final AlignmentContainer container;
    private boolean pressed;
    /**
     * The end of the selection that stays put while dragging; it is only read while pressed is
     * true.
     */
    private LocatorRange fixedEnd;

    protected AbstractMouseDragHandler(AlignmentContainer container) {
        this.container = container;
    }

    /** The cursor to show over the positions, or null for the default. */
    protected abstract Cursor cursorFor(MousePositionRange position);

    /** Whether the positions are over a handle that is dragged by other means. */
    protected abstract boolean isOverHandle(MousePositionRange position);

    /** The fixed end when the positions are on an edge of a selection, else null. */
    protected abstract EndpointInfo findEndpoint(MousePositionRange position);

    /** Sets the selection from the fixed end to the dragged end. */
    protected abstract void updateSelection(LocatorRange start, LocatorRange end);

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        MousePositionRange position = container.getMousePositionRange(e);
        Cursor cursor = position == null ? null : cursorFor(position);
        // getComponent is declared as Component, so this is false only when the event has no
        // component.
        if (e.getComponent() instanceof Component) {
            e.getComponent().setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || e.isPopupTrigger()) {
            return;
        }
        MousePositionRange position = container.getMousePositionRange(e);
        // A handle takes precedence over a selection edge under it, and its press is left to other
        // listeners.
        if (position != null && isOverHandle(position)) {
            return;
        }
        EndpointInfo endpoint = position == null ? null : findEndpoint(position);
        // Grabbing an edge keeps the other selections and changes nothing until the mouse moves.
        if (endpoint != null) {
            fixedEnd = endpoint.range.start;
            pressed = true;
            e.consume();
            return;
        }
        LocationRange range = container.getPositionRange(e);
        if (range == null) {
            return;
        }
        // Without shift, a new selection replaces all earlier ones.
        if (!e.isShiftDown()) {
            container.clearSelection();
        }
        fixedEnd = range.start;
        pressed = true;
        updateSelection(fixedEnd, range.end);
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!pressed) {
            return;
        }
        LocationRange range = container.getPositionRange(e);
        if (range != null) {
            updateSelection(fixedEnd, range.end);
        }
        // Consumed even off the sequences, so no other listener acts on a drag that belongs to a
        // selection.
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (pressed) {
            // Reset here, else later drags without a press would keep changing the selection.
            pressed = false;
            e.consume();
        }
    }
}
