/*
 * Shows a tooltip listing the data points under the mouse, gathered from several point nodes. The
 * constructor attaches a mouse listener that captures the node list and drawing context. On each
 * move it asks every PointNode for the indices hit at the event's double coordinates and builds
 * one tooltip line per index. It shows the text near the cursor, or removes the tooltip when
 * nothing was hit or the mouse leaves.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class MultiplePointOverlayNode extends ChildDrawingNode {

    /**
     * The list is captured by reference and iterated on every move, so nodes added to it later are
     * included in later lookups.
     */
    public MultiplePointOverlayNode(final List<PointNode> nodes, final DrawingContext drawingContext) {
        this.addMouseInputListener(new MouseInputAdapter() {

            @Override
            public void mouseExited(MouseEvent ev) {
                // The adapter itself is passed as the tooltip owner, the same object mouseMoved
                // passes to setToolTip.
                drawingContext.removeToolTip(this);
            }

            @Override
            public void mouseMoved(MouseEvent ev) {
                int flowFlag = DefaultPlotSidePanelModel.flowFlag;
                // Assumes every event delivered here is a ClcMouseEvent; a plain MouseEvent would
                // throw ClassCastException.
                ClcMouseEvent clcev = (ClcMouseEvent) ev;
                double x = clcev.getDoubleX();
                double y = clcev.getDoubleY();
                StringBuffer buf = new StringBuffer();
                for (Iterator<PointNode> it = nodes.iterator(); it.hasNext();) {
                    PointNode p = it.next();
                    List<Integer> indices = p.getMultipleIndices(x, y);
                    // A nonzero flowFlag leaves the loop after the first lookup with nothing
                    // appended, so the empty buffer makes the tooltip go away.
                    if (flowFlag != 0) break;
                    if (indices != null) {
                        if (flowFlag != 0 || !indices.isEmpty()) {
                            for (Integer in : indices) {
                                // With flowFlag zero, negative indices are skipped and produce no
                                // tooltip line.
                                if (flowFlag != 0 || ((in).intValue() > -1)) {
                                    // Each line ends with the platform separator, so the tooltip
                                    // text ends with one.
                                    buf.append(p.getToolTip(in.intValue())).append(Platform.getLineSeparator());
                                }
                                if (flowFlag != 0) break;
                            }
                        }
                    }
                }
                if (buf.length() > 0) {
                    // The tooltip is placed 10 pixels right of and 25 pixels above the cursor,
                    // using the event's integer coordinates rather than the double ones used for
                    // hit testing.
                    drawingContext.setToolTip(this, ev.getX() + 10, ev.getY() - 25, buf.toString());
                } else {
                    drawingContext.removeToolTip(this);
                }
            }
        });
    }
}
