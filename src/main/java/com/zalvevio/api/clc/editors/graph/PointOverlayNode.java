/*
 * Merges the hover tooltips of several PointNodes. On each mouse move it asks every node for its
 * nearest point within hit range and stacks the tooltips of all matches, one per line. Each node
 * answers from the visible range of its own last paint, so the nodes should have been drawn first.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/** Internal. */
public class PointOverlayNode extends ChildDrawingNode
{
    public PointOverlayNode(final List<PointNode> nodes, final DrawingContext drawingContext)
    {
        // add mouseListener
        addMouseInputListener(new MouseInputAdapter() {
            public void mouseMoved(MouseEvent e)
            {
                ClcMouseEvent ce = (ClcMouseEvent)e;
                double x = ce.getDoubleX();
                double y = ce.getDoubleY();

                StringBuffer buf = new StringBuffer();
                for (PointNode node : nodes) {
                    int best = node.getIndex(x, y);
                    // A value of -1 means the node has no point within range.
                    if (best>-1)
                        buf.append(node.getToolTip(best)).append(Platform.getLineSeparator());
                }

                // The tooltip is shown 10 pixels right of and 25 pixels above the cursor, or
                // cleared when no node matched.
                if (buf.length()>0)
                    drawingContext.setToolTip(this, e.getX() + 10, e.getY() - 25, buf.toString());
                else
                    drawingContext.removeToolTip(this);
            }

            public void mouseExited(MouseEvent e) {
                // Leaving the node clears the combined tooltip.
                drawingContext.removeToolTip(this);
            }
        });
    }
}
