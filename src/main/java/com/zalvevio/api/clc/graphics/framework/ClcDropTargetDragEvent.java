package com.zalvevio.api.clc.graphics.framework;

import java.awt.dnd.DropTargetDragEvent;

/**
 * DropTargetDragEvent that carries the drag location with the accuracy of
 * a double. Only the first acceptDrag() takes effect; it is also reported
 * to the event this one was made from, if that is a ClcDropTargetDragEvent.
 */
public class ClcDropTargetDragEvent extends DropTargetDragEvent {
    /**
     * Constructs an object of this class.
     *
     * @param dtde    the underlying AWT drop target drag event received by the listener.
     * @param doubleX the x location of the drag with the accuracy of a double
     * @param doubleY the y location of the drag with the accuracy of a double
     */
    public ClcDropTargetDragEvent(DropTargetDragEvent dtde, double doubleX, double doubleY) {
        // Copies state from the AWT event; the double coordinates are kept separately.
        super(dtde.getDropTargetContext(), dtde.getLocation(), dtde.getDropAction(), dtde.getSourceActions());
        canvasX = doubleX;
        canvasY = doubleY;
        // Chains acceptance to the wrapped event so an outer wrapper also counts as accepted and
        // ignores later accept calls.
        if (dtde instanceof ClcDropTargetDragEvent) {
            eventConsumedListener = new EventConsumedListener() {
                public void consume() {
                    ((ClcDropTargetDragEvent) dtde).consume();
                }
            };
        } else {
            // The event made from the AWT event rejects the drag at once, before the handlers run;
            // the first acceptDrag() of a handler overrides this.
            superRejectDrag();
        }
    }

    /**
     * @return the target drop location in component coordinates with the
     * accuracy of a double
     */
    public double getDoubleX() {
        return canvasX;
    }

    /**
     * @return the target drop location in component coordinates with the
     * accuracy of a double
     */
    public double getDoubleY() {
        return canvasY;
    }

    /**
     * Accepts the drag unless it has already been accepted.
     */
    @Override
    public void acceptDrag(int dragOperation) {
        // Later accept calls are ignored, so the first operation chosen wins.
        if (consumed) return;
        consume();
        superAcceptDrag(dragOperation);
    }

    /**
     * Does nothing; the drag is rejected when the first event is made from the AWT event, unless
     * a handler accepts it.
     */
    @Override
    public void rejectDrag() {
    }

    /**
     * Marks this event and, recursively, every ClcDropTargetDragEvent it was built from.
     */
    private void consume() {
        consumed = true;
        if (eventConsumedListener == null) return;
        eventConsumedListener.consume();
    }

    private void superAcceptDrag(int dragOperation) {
        super.acceptDrag(dragOperation);
    }

    private void superRejectDrag() {
        super.rejectDrag();
    }

    private interface EventConsumedListener {
        void consume();
    }

    private static final long serialVersionUID = 1L;
    private double canvasX, canvasY;
    private EventConsumedListener eventConsumedListener;
    private boolean consumed = false;
}
