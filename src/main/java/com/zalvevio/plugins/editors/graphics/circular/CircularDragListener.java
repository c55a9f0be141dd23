/*
 * Implementers receive each pointer event paired with the radial item it concerns, and the changed
 * CircularLayout itself when an arrangement changes.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.event.MouseEvent;

/**
 * Receives mouse events on radial items and layout changes.
 */
public interface CircularDragListener {
    void onMousePressed(RadialItem item, MouseEvent mouseEvent);

    void onMouseDragged(RadialItem item, MouseEvent mouseEvent);

    void onMouseReleased(RadialItem item, MouseEvent mouseEvent);

    void onMouseMoved(RadialItem item, MouseEvent mouseEvent);

    void onLayoutChanged(CircularLayout arrangement);
}
