/*
 * Draws vertical selection lines at stored x positions over a drawn area. submitSelectionLines
 * stores the owning source, a transform, a clip range, the positions and a highlight flag.
 * internalDraw maps the area to be drawn back through the inverse transform, clips it to that
 * range, and draws a line across the full height for each stored x inside it. sourceCleanedUp
 * drops the stored lines only when called for the current owner.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class SelectionLinesOverlayNode extends ChildDrawingNode {

    /**
     * Owner of the stored lines; null means internalDraw has nothing to draw.
     */
    private Object currentSource;
    private final DrawingContext drawingContext;
    /**
     * Kept sorted so internalDraw can take a range with subSet; duplicate positions collapse into
     * one line.
     */
    private final SortedSet<Double> xValues;
    private AffineTransform transform;
    private double clipLeft;
    private double clipRight;
    private boolean highlight;
    private final Line2D.Double line;
    /**
     * Reused on every draw; it holds the top-left and bottom-right corners as two x,y pairs.
     */
    private final double points[];

    public SelectionLinesOverlayNode(DrawingContext dc) {
        currentSource = null;
        highlight = false;
        xValues = new TreeSet<>();
        line = new Line2D.Double();
        points = new double[4];
        drawingContext = dc;
    }

    public void submitSelectionLines(Object source, AffineTransform newTransform, double left, double right, Collection<Double> positions, boolean highlightedRegion) {
        boolean guard = AbstractSequenceTypeEditor.flowGuard;
        if (!guard) {
            // An empty list from a source other than the owner is ignored, so it cannot wipe
            // another source's lines. An empty list from the owner clears the lines but keeps it
            // as owner.
            if (source != currentSource && positions.isEmpty())
                return;
            currentSource = source;
            transform = newTransform;
            clipLeft = left;
            clipRight = right;
            xValues.clear();
            xValues.addAll(positions);
        }
        highlight = highlightedRegion;
    }

    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        boolean hasData = AbstractSequenceTypeEditor.flowGuard;
        SelectionLinesOverlayNode draw = this;
        if (!hasData) {
            if (draw.currentSource == null) {
                return DrawingResult.NORMAL;
            }
            points[0] = left;
            // Top and bottom are widened by one unit before the inverse transform, so the lines
            // run slightly past the area.
            points[1] = top - 1.0D;
            points[2] = right;
            points[3] = bottom + 1.0D;
            draw = this;
        }
        try {
            // Converts both corners in place into the coordinate space of xValues. A noninvertible
            // transform prints its trace, and nothing is drawn.
            draw.transform.inverseTransform(points, 0, points, 0, 2);
        }
        catch (NoninvertibleTransformException ex) {
            ex.printStackTrace();
            return DrawingResult.NORMAL;
        }
        // Intersects the area with the clip range; for example, clip 10 to 50 and an area mapping
        // to 30 to 80 leave 30 to 50.
        left = Math.max(clipLeft, points[0]);
        right = Math.min(clipRight, points[2]);
        if (right < left) {
            return DrawingResult.NORMAL;
        }

        // subSet includes left and excludes right, so with bounds 30 to 50 a line at 30 is drawn
        // and one at 50 is not.
        SortedSet xvals = xValues.subSet(left, right);
        SortedSet iterVals = xvals;

        if (!hasData) {
            if (iterVals.isEmpty()) {
                return DrawingResult.NORMAL;
            }
            g.setColor(SelectionTools.getSelectionFrameColor(drawingContext));
            g.setStroke(SelectionTools.SELECTION_STROKE);
            // Replaces the graphics transform with the stored one, so the x values and the
            // inverse-mapped top and bottom land back on the drawn area.
            g.setTransform(transform);
            iterVals = xvals;
        }
        double x;
        for (Iterator iterator = iterVals.iterator(); iterator.hasNext(); ) {
            x = ((Double) iterator.next()).doubleValue();
            line.setLine(x, points[1], x, points[3]);
            if (!hasData) {
                if (highlight) {
                    // The highlight is painted before the line, so the line stays on top.
                    HighlightTools.highlight(g, line);
                }
                g.draw(line);
            }

            if (hasData)
                break;
        }

        return DrawingResult.NORMAL;
    }

    /**
     * Only the current owner's cleanup clears the lines; a call for any other source leaves them
     * untouched.
     */
    public void sourceCleanedUp(Object source) {
        SelectionLinesOverlayNode node = this;
        if (!AbstractSequenceTypeEditor.flowGuard) {
            if (node.currentSource != source) {
                return;
            }
            xValues.clear();
            node = this;
        }
        node.currentSource = null;
    }

}
