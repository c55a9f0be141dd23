/*
 * Checks the drawing framework's canvas, nodes and scroll pane. Painting must keep a node's clip
 * and colour from reaching the nodes drawn after it. The view offset must shift what is painted.
 * Text must keep its alignment, and the canvas must take its extent from its roots at their scale.
 * Scale limits must hold, mouse events must reach the right node in its own coordinates, and the
 * scroll pane must clamp its view bounds, zoom around a point and handle the wheel and keys.
 * BoxRoot is the content most tests paint, a root of 100 by 50 model units multiplied by its
 * scale.
 */
package com.zalvevio.api.clc.graphics.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.components.RectangleNode;
import com.zalvevio.api.clc.graphics.components.TextNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

public class DrawingFrameworkTest {

    /** A root node of a fixed extent. */
    private static class BoxRoot extends RootDrawingNode {
        @Override
        protected void setSize() {
            // The extent is 0..100 scaled by scaleX and 0..50 scaled by scaleY. At scale 2 by 3
            // the maxima are 200 and 150, as a later test checks.
            setSize(0, 100 * scaleX, 0, 50 * scaleY);
        }
    }

    /** A node may narrow the clip for its own drawing (as plot curves do); the nodes after it still draw. */
    @Test
    public void clipNarrowedByANodeDoesNotReachTheNextRoot() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot clipping = new BoxRoot();
        clipping.addChild(new ChildDrawingNode() {
            @Override
            protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
                // Narrows the clip to a single pixel in the corner, inside this node's drawing.
                g.clip(new java.awt.Rectangle(0, 0, 1, 1));
                return DrawingResult.NORMAL;
            }
        });
        BoxRoot next = new BoxRoot();
        RectangleNode box = new RectangleNode(0, 10, 0, 10);
        box.setFillColor(Color.RED);
        box.setFrameColor(Color.RED);
        // The box is 10 by 10 and offset by 20, 5, so it covers x 20..30 and y 5..15. Pixel (25,
        // 10) lies inside it.
        box.setOffset(20, 5);
        next.addChild(box);
        canvas.addChild(clipping);
        canvas.addChild(next);
        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The clip starts as the whole image, so only a clip left over from the first root could
        // keep the second from painting.
        g.setClip(0, 0, 100, 50);
        canvas.paint(g);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getRGB(25, 10));
    }

    /** A node that sets its own colour (as a selection does) leaves the colour of the nodes after it alone. */
    @Test
    public void colourSetByANodeDoesNotReachTheNextNode() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        root.addChild(new ChildDrawingNode() {
            @Override
            protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
                // Sets blue and does not restore it. Only the framework can keep this colour from
                // reaching the next sibling.
                g.setColor(Color.BLUE);
                return DrawingResult.NORMAL;
            }
        });
        final List<Color> seen = new ArrayList<Color>();
        root.addChild(new ChildDrawingNode() {
            @Override
            protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
                seen.add(g.getColor());
                return DrawingResult.NORMAL;
            }
        });
        canvas.addChild(root);
        Graphics2D g = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB).createGraphics();
        // The colour is black before painting, so the second node must see black if the first
        // node's blue was not passed on.
        g.setColor(Color.BLACK);
        canvas.paint(g);
        g.dispose();
        assertEquals(Color.BLACK, seen.get(0));
    }

    /** The view offset moves what is painted. */
    @Test
    public void viewOffsetMovesThePaintedContent() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        RectangleNode box = new RectangleNode(0, 10, 0, 10);
        box.setFillColor(Color.RED);
        box.setFrameColor(Color.RED);
        root.addChild(box);
        canvas.addChild(root);
        // The 0..10 box is shifted 30 units to the right, to x 30..40, so pixel (35, 5) is red.
        canvas.setViewOffset(30, 0);
        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        canvas.paint(g);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getRGB(35, 5));
    }

    /** Text laid out by a text layout model keeps the alignment it is given. */
    @Test
    public void textFollowingALayoutModelIsDrawnRightAligned() {
        // The text is laid out in a width of 100 and aligned right.
        TextNode text = new TextNode("a", 100, new TextLayoutModel(), TextNode.ALIGN_RIGHT);
        BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 50);
        text.draw(g, new AffineTransform());
        g.dispose();
        // Scans every pixel for the leftmost one that is not white. A single right-aligned glyph
        // should start in the right half of the 100-pixel width.
        int leftmost = 100;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    leftmost = Math.min(leftmost, x);
                }
            }
        }
        assertTrue(leftmost > 50 && leftmost < 100);
    }

    @Test
    public void canvasTakesTheExtentOfItsRootsAndFollowsTheirScale() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        canvas.addChild(root);
        root.setScale(1, 1);
        // At scale 1 the canvas spans BoxRoot's 100 units.
        assertEquals(100, canvas.maxX - canvas.minX, 1e-9);
        root.setScale(2, 3);
        assertEquals(200, canvas.maxX, 1e-9);
        assertEquals(150, canvas.maxY, 1e-9);
    }

    @Test
    public void scaleLimitsAndRatioLimitHoldWhenStretching() {
        BoxRoot root = new BoxRoot();
        root.setMaxScaleX(4);
        // A requested factor of 10 from scale 1 is capped at 4 by the maximum horizontal scale.
        assertEquals(4, root.adjustFactorX(10, 1), 1e-9);
        root.setMinScaleRatio(1);
        root.setMaxScaleRatio(1);
        // a horizontal-only stretch is pulled back to keep the scales equal
        assertEquals(1, root.adjustFactorX(2, 1), 1e-9);
    }

    @Test
    public void mouseEventsReachTheNodeUnderThePointerInItsOwnCoordinates() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        RectangleNode box = new RectangleNode(0, 10, 0, 10);
        box.setOffset(20, 5);
        root.addChild(box);
        canvas.addChild(root);
        final List<double[]> seen = new ArrayList<double[]>();
        box.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                ClcMouseEvent c = (ClcMouseEvent) e;
                seen.add(new double[] { c.getDoubleX(), c.getDoubleY() });
            }
        });
        JPanel source = new JPanel();
        // The AWT coordinates are 0, 0. The dispatcher uses the model coordinates passed to
        // ClcMouseEvent.
        MouseEvent outside = new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
        // (5, 5) is left of the box's 20..30 span, so no listener fires.
        canvas.getDispatcher().mousePressed(new ClcMouseEvent(outside, 5, 5));
        assertTrue(seen.isEmpty());
        // (23, 9) is inside the box. With the 20, 5 offset removed the node sees (3, 4), as
        // asserted.
        canvas.getDispatcher().mousePressed(new ClcMouseEvent(outside, 23, 9));
        assertEquals(1, seen.size());
        assertEquals(3, seen.get(0)[0], 1e-9);
        assertEquals(4, seen.get(0)[1], 1e-9);
    }

    /** A press over overlapping nodes goes to the topmost (last added) first; consuming it keeps it from those below. */
    @Test
    public void pressConsumedByTheTopNodeDoesNotReachTheNodesBelow() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        final List<RectangleNode> pressed = new ArrayList<RectangleNode>();
        // Twelve boxes all cover 0..10 by 0..10, so every one of them lies under (5, 5).
        for (int i = 0; i < 12; i++) {
            final RectangleNode box = new RectangleNode(0, 10, 0, 10);
            box.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    pressed.add(box);
                    // Consuming the press stops dispatch to the boxes below. Without it, more than
                    // one box would be recorded.
                    e.consume();
                }
            });
            root.addChild(box);
        }
        canvas.addChild(root);
        MouseEvent press = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1);
        canvas.getDispatcher().mousePressed(new ClcMouseEvent(press, 5, 5));
        assertEquals(1, pressed.size());
        // The box added last, child 11, is on top and receives the press first.
        assertSame(root.getChild(11), pressed.get(0));
    }

    /** A mouse range over several positions is an ordinary interval, not a site between two residues. */
    @Test
    public void mouseRangeOverSeveralPositionsIsASimpleInterval() {
        assertTrue(new MousePositionRange(null, null, 0, 10, 20).asInterval() instanceof SimpleInterval);
    }

    @Test
    public void viewBoundsKeepThePositionWithinTheContent() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        canvas.addChild(root);
        // The pane has no size yet. Its first horizontal bounds still take their limits from the
        // content's 0..100 extent.
        ClcScrollPane pane = new ClcScrollPane(canvas);
        ViewBounds bounds = pane.getHorizontalViewBounds().get(0);
        assertEquals(0, bounds.getMinLimit(), 1e-9);
        assertEquals(100, bounds.getMaxLimit(), 1e-9);
        // A negative position is clamped up to the minimum limit of 0.
        bounds.setPosition(-30);
        assertEquals(0, bounds.getPosition(), 1e-9);
        bounds.setPosition(500);
        // A position past the content is clamped to at most the maximum limit of 100.
        assertTrue(bounds.getPosition() <= 100);
    }

    @Test
    public void zoomingAroundAPointKeepsItInPlace() {
        ClcCanvas canvas = new ClcCanvas();
        BoxRoot root = new BoxRoot();
        canvas.addChild(root);
        ClcScrollPane pane = new ClcScrollPane(canvas);
        // The pane needs a size and a layout so its view bounds know the 40-unit viewport.
        pane.setSize(40, 40);
        pane.doLayout();
        ViewBounds x = pane.getHorizontalViewBounds().get(0);
        ViewBounds y = pane.getVerticalViewBounds().get(0);
        // The view's left edge is at 10, which puts model point 30 20 units into the view.
        x.setPosition(10);
        // Stretches by a factor of 2 horizontally and 1 vertically around model point 30.
        pane.stretch(x, y, 30, 0, 2, 1);
        // BoxRoot started at scale 1 and the stretch doubled it to 2.
        assertEquals(2, root.getScaleX(), 1e-3);
        // the model point 30 was 20 units right of the view's edge; after doubling it is at 60
        assertEquals(40, x.getPosition(), 1e-3);
    }

    /** The wheel sets only the vertical bounds; an arrow key pressed before any click then leaves the view alone. */
    @Test
    public void arrowKeyAfterAWheelTurnWithoutAClick() {
        ClcCanvas canvas = new ClcCanvas();
        canvas.addChild(new BoxRoot());
        ClcScrollPane pane = new ClcScrollPane(canvas);
        pane.setSize(40, 40);
        pane.doLayout();
        // A unit-scroll wheel turn at (10, 10) of one unit, with no click on the pane beforehand.
        pane.getMouseWheelListeners()[0].mouseWheelMoved(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        // The right arrow is pressed after the wheel turn. The wheel set only the vertical bounds,
        // so the horizontal position is expected to stay at 0.
        pane.getKeyListeners()[0].keyPressed(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        assertEquals(0, pane.getHorizontalViewBounds().get(0).getPosition(), 1e-9);
    }
}
