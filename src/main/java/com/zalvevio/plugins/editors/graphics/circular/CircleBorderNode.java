/*
 * Draws the outer circle of the circular view as a 2-unit-wide outline centred on the origin, with
 * radius LayoutMetrics.outerRadius multiplied by the node's horizontal scale.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class CircleBorderNode extends ChildDrawingNode {
    public CircleBorderNode(SequenceTypeEditor editor) {
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean tileMode, DrawingLayer layer, double minx, double miny, double maxx, double maxy) {
        g2.setStroke(new BasicStroke(2.0f, 0, 0));
        float r = (float)((double)this.scaleX * LayoutMetrics.outerRadius);
        // Ellipse2D takes the top-left corner and the size, so for r = 50 the box runs from -50 to
        // 50 on both axes.
        g2.draw(new Ellipse2D.Float(-r, -r, r * 2.0f, r * 2.0f));
        return DrawingResult.NORMAL;
    }
}
