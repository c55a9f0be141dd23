package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseEvent;

/**
 * MouseEvent that also carries the mouse location as doubles, for canvases where integer pixels
 * are too coarse after zooming.
 */
public class ClcMouseEvent extends MouseEvent
{
    /**
     * Constructs an object of this class.
     *
     * @param originalMouseEvent
     * 		The standard mouse event used as a starting point
     * @param doubleX
     * 		The x location of the mouse with the accuracy of a double
     * @param doubleY
     * 		The y location of the mouse with the accuracy of a double
     */
    public ClcMouseEvent(MouseEvent originalMouseEvent, double doubleX, double doubleY)
    {
        super(
            originalMouseEvent.getComponent(),
            originalMouseEvent.getID(),
            originalMouseEvent.getWhen(),
            originalMouseEvent.getModifiers() | originalMouseEvent.getModifiersEx(),
            originalMouseEvent.getX(),
            originalMouseEvent.getY(),
            originalMouseEvent.getClickCount(),
            originalMouseEvent.isPopupTrigger(),
            originalMouseEvent.getButton());
        this.doubleX = doubleX;
        this.doubleY = doubleY;
        // The outside mark carries over when one ClcMouseEvent wraps another, so it survives
        // repeated rewrapping.
        if (originalMouseEvent instanceof ClcMouseEvent && ((ClcMouseEvent) originalMouseEvent).fromOutside) {
            fromOutside = true;
        }
    }

    /**
     * Marks this event as coming from outside.
     */
    protected void setOutside()
    {
        fromOutside = true;
    }

    /**
     * @return whether this event is marked as coming from outside
     */
    protected boolean fromOutside()
    {
        return fromOutside;
    }

    /**
     * @return the mouse x location in component coordinates with the accuracy of a double
     */
    public double getDoubleX()
    {
        return doubleX;
    }

    /**
     * @return the mouse y location in component coordinates with the accuracy of a double
     */
    public double getDoubleY()
    {
        return doubleY;
    }

    private static final long serialVersionUID = -3711644551135232372L;
    private double doubleX, doubleY;
    private boolean fromOutside = false;
}
