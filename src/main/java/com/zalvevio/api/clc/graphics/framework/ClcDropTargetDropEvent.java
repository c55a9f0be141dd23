package com.zalvevio.api.clc.graphics.framework;

import java.awt.dnd.DropTargetDropEvent;

/**
 * DropTargetDropEvent that additionally carries the drop location with the
 * accuracy of a double.
 */
public class ClcDropTargetDropEvent extends DropTargetDropEvent {
    /**
     * Constructs an object of this class.
     *
     * @param dtde    the underlying AWT drop target drop event received by the listener.
     * @param doubleX the x location of the drop with the accuracy of a double
     * @param doubleY the y location of the drop with the accuracy of a double
     */
    public ClcDropTargetDropEvent(DropTargetDropEvent dtde, double doubleX, double doubleY) {
        // Copies state from the AWT event; the double coordinates are carried separately because
        // the AWT location is integral.
        super(dtde.getDropTargetContext(), dtde.getLocation(), dtde.getDropAction(), dtde.getSourceActions());
        this.doubleX = doubleX;
        this.doubleY = doubleY;
    }

    /**
     * @return the target drop location in component coordinates with the
     * accuracy of a double
     */
    public double getDoubleX() {
        return doubleX;
    }

    /**
     * @return the target drop location in component coordinates with the
     * accuracy of a double
     */
    public double getDoubleY() {
        return doubleY;
    }

    private static final long serialVersionUID = 1L;
    private double doubleX, doubleY;
}
