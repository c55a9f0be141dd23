package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.clc.graphics.DrawingContext;

import java.awt.event.MouseEvent;

/**
 * An interface for the active features of an application used by running GIS graphics
 */
public interface ActiveRenderingContext extends DrawingContext {

    /**
     * Invoked when an object in the GIS has been activated
     * @param o the object that was activated
     */
    public void objectActivated(Object o);

    /**
     * Shows a context-menu for the provided object
     * @param o the object to show the context menu for
     * @param evt the mouse event that triggered the popup
     */
    public void showPopupFor(Object o, MouseEvent evt);

    /**
     * Suspends following the selection.
     */
    public void suspendFollowSelection();

    /**
     * @see #suspendFollowSelection()
     */
    public void resumeFollowSelection();


}
