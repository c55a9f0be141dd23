/*
 * Draws a rectangle outline inset 2 units within a box 100·scaleX by 100·scaleY, then adds both of
 * its diagonals.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

//a pretty hardcoded way to create and draw a simple rectangle with both diagonals.
public class RectChildNode extends ChildDrawingNode {

    /**
     * The path is built only from scaleX and scaleY; the position arguments are not used. The
     * method always reports DrawingResult.NORMAL.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean b, DrawingLayer drawingLayer, double x, double y, double x1, double y1) {
        GeneralPath path = new GeneralPath();
        path.moveTo(2.0f, 2.0f);
        path.lineTo((float) scaleX * 100 - 2, 2.0f);
        path.lineTo((float) scaleX * 100 - 2, (float) scaleY * 100 - 2);
        path.lineTo(2.0f, (float) scaleY * 100 - 2);
        path.closePath();

        // Each moveTo starts a separate diagonal, so the two diagonals are not joined to the
        // outline or to each other.
        path.moveTo((float) scaleX * 100 - 2, 2.0f);
        path.lineTo(2.0f, (float) scaleY * 100 - 2);
        path.moveTo(2.0f, 2.0f);
        path.lineTo((float) scaleX * 100 - 2, (float) scaleY * 100 - 2);

        g.draw(path);
        return DrawingResult.NORMAL;
    }

}
