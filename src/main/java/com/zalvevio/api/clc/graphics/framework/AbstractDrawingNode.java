package com.zalvevio.api.clc.graphics.framework;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PrinterGraphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.MouseInputListener;

import org.apache.batik.svggen.SVGGraphics2D;

import com.lowagie.text.pdf.PdfGraphics2D;

/**
 * A node of the tree every graphical view draws through. A node sits at an offset (and angle) in its
 * parent, draws itself scaled by its scale factors through {@link #internalDraw}, then draws its
 * children on top, and dispatches mouse and drop events to its children and listeners.
 */
public abstract class AbstractDrawingNode {

    public static boolean a_;
    public static boolean a_2;
    public static boolean abortFlag;
    public static boolean bypassFlag;
    public static boolean controlToggle;
    public static boolean counterEnabled;
    public static boolean drawingFlag;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flagState;
    public static boolean flipFlags;
    public static boolean flowFlag;
    public static boolean flowToggle;
    public static boolean guardFlag;
    public static boolean guardToggle;
    public static boolean modeSwitch;
    public static boolean sharedFlag;
    public static boolean toggle;
    public static boolean toggleEnabled;
    public static boolean toggleFlag;
    public static boolean toggleState;
    public static boolean toggled;
    public static boolean unitTestSnapshot;
    public static boolean updateFlag;

    /**
     * A fresh node draws at natural size at its parent's origin: scale factors 1, offsets 0.
     */
    protected double scaleX = 1;
    protected double scaleY = 1;
    protected double offsetX = 0;
    protected double offsetY = 0;
    private double scalableOffsetX = 0;
    private double scalableOffsetY = 0;
    private double angle = 0;
    private boolean visible = true;
    private AbstractDrawingNode parent;

    /**
     * The dispatchers get this same list, not a copy, so they see later changes. Children draw in
     * list order, so later ones end up on top.
     */
    protected final List<ChildDrawingNode> children = new ArrayList<ChildDrawingNode>();
    private final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
    private final List<MouseInputListener> mouseInputListeners = new ArrayList<MouseInputListener>();
    private final List<DropTargetListener> dropTargetListeners = new ArrayList<DropTargetListener>();
    private NodeMouseListener mouseDispatcher;
    private NodeDropTargetListener dropDispatcher;

    /**
     * Draws this node and its children.
     *
     * @param g the graphics to draw on, in the parent's coordinates
     * @param base the transform of the canvas the drawing starts from
     */
    public DrawingResult draw(Graphics2D g, AffineTransform base) {
        // Chooses printing from the type of the graphics and always draws the default layer.
        return draw(g, isPrinting(g), DrawingLayer.DEFAULT, base);
    }

    /**
     * Draws this node and its children.
     *
     * @param printing whether the drawing goes to a printer or document rather than the screen
     * @param layer the layer being drawn
     */
    public DrawingResult draw(Graphics2D g, boolean printing, DrawingLayer layer, AffineTransform base) {
        // An invisible node hides its children too. It returns NORMAL so its siblings still draw.
        if (!visible) {
            return DrawingResult.NORMAL;
        }
        // This state is put back in the finally block, so it is restored after an early return or
        // an exception as well.
        AffineTransform saved = g.getTransform();
        Shape savedClip = g.getClip();
        Paint savedPaint = g.getPaint();
        Stroke savedStroke = g.getStroke();
        Font savedFont = g.getFont();
        Composite savedComposite = g.getComposite();
        try {
            // The node translates first and then rotates, so it turns about its own origin. The
            // angle is negated; with y pointing down, a positive angle turns the drawing
            // counter-clockwise on screen.
            g.translate(getFullOffsetX(), getFullOffsetY());
            if (angle != 0) {
                g.rotate(-angle);
            }
            // This runs before every drawing, so shapes dropped by invalidateShapes are rebuilt
            // here.
            validateShapes();
            Shape clip = g.getClip();
            // With no clip the area to draw is unbounded, so internalDraw gets infinite limits.
            double left = Double.NEGATIVE_INFINITY, right = Double.POSITIVE_INFINITY;
            double top = Double.NEGATIVE_INFINITY, bottom = Double.POSITIVE_INFINITY;
            if (clip != null) {
                // getClip is in user space, after the translation and rotation above. Under a
                // rotation this is the bounding box, which can be larger than the clip.
                Rectangle2D bounds = clip.getBounds2D();
                left = bounds.getMinX();
                right = bounds.getMaxX();
                top = bounds.getMinY();
                bottom = bounds.getMaxY();
            }
            // Each child starts from this transform and the original clip, so changes made by
            // internalDraw or by one child do not reach the next child.
            AffineTransform local = g.getTransform();
            DrawingResult result = internalDraw(g, printing, layer, left, right, top, bottom);
            // Any result other than NORMAL stops the remaining children here and is passed up.
            // That also stops the siblings of every ancestor.
            if (result != DrawingResult.NORMAL) {
                return result;
            }
            for (int i = 0; i < children.size(); i++) {
                g.setTransform(local);
                g.setClip(clip);
                result = children.get(i).draw(g, printing, layer, base);
                if (result != DrawingResult.NORMAL) {
                    return result;
                }
            }
            return DrawingResult.NORMAL;
        } finally {
            // the transform, clip, colour, stroke and font are the same for the node drawn next
            g.setTransform(saved);
            g.setClip(savedClip);
            g.setPaint(savedPaint);
            g.setStroke(savedStroke);
            g.setFont(savedFont);
            g.setComposite(savedComposite);
        }
    }

    /** Whether the graphics goes to a printer, a PDF or an SVG document rather than the screen. */
    protected static boolean isPrinting(Graphics2D g) {
        return g instanceof PrinterGraphics || g instanceof SVGGraphics2D || g instanceof PdfGraphics2D;
    }

    /**
     * Draws this node itself, in its own coordinates.
     *
     * @param printing whether the drawing goes to a printer or document rather than the screen
     * @param left the area to draw, in this node's coordinates
     */
    protected abstract DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom);

    /** Builds the shapes this node draws, if they are not built yet; called before every drawing. */
    protected void validateShapes() {
    }

    /**
     * Drops cached shapes so they are built again at the next drawing.
     *
     * @param xor whether only shapes drawn in XOR mode are concerned
     * @param recursive whether the children's shapes are dropped too
     */
    protected void invalidateShapes(boolean xor, boolean recursive) {
        // The base class keeps no shapes of its own, so it only passes the call down.
        if (recursive) {
            for (ChildDrawingNode child : children) {
                child.invalidateShapes(xor, true);
            }
        }
    }

    /** Whether the point, in this node's coordinates, lies on this node. */
    protected boolean isInside(double x, double y) {
        // By default the whole plane counts as inside.
        return true;
    }

    public void addChild(ChildDrawingNode child) {
        // Taking the child from its old parent first keeps it in only one children list. For the
        // same parent it moves: adding A again to [A, B] gives [B, A].
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        child.setParent(this);
        children.add(child);
        adoptScale(child);
        childrenChanged();
    }

    public void addChild(int index, ChildDrawingNode child) {
        // The child is removed before the insert, so the index counts positions after the removal:
        // addChild(2, A) on [A, B, C] gives [B, C, A].
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        child.setParent(this);
        children.add(index, child);
        adoptScale(child);
        childrenChanged();
    }

    /** A node added to a tree takes the scale of the tree, which all its nodes share. */
    private void adoptScale(ChildDrawingNode child) {
        if (child.scaleX != scaleX || child.scaleY != scaleY) {
            child.setScale(scaleX, scaleY);
        }
    }

    public void removeChild(ChildDrawingNode child) {
        // Only a child that was actually present is detached and reported.
        if (children.remove(child)) {
            child.setParent(null);
            childrenChanged();
        }
    }

    public void removeAllChildren() {
        // Children are detached but not cleaned up; their listeners and subtrees stay intact.
        for (ChildDrawingNode child : new ArrayList<ChildDrawingNode>(children)) {
            child.setParent(null);
        }
        children.clear();
        childrenChanged();
    }

    public List<ChildDrawingNode> getChildren() {
        // A read-only view that still follows later additions and removals.
        return Collections.unmodifiableList(children);
    }

    public int getChildCount() {
        return children.size();
    }

    public ChildDrawingNode getChild(int index) {
        return children.get(index);
    }

    /** Called when children were added or removed; the size of the tree may have changed. */
    protected void childrenChanged() {
        // sizeChanged walks up through every ancestor, so the root hears about any change in the
        // tree.
        sizeChanged();
    }

    /** Tells the tree that the extent of this node may have changed. */
    protected void sizeChanged() {
        if (parent != null) {
            parent.sizeChanged();
        }
    }

    public AbstractDrawingNode getParent() {
        return parent;
    }

    void setParent(AbstractDrawingNode parent) {
        this.parent = parent;
    }

    /** The root of the tree this node is in, or null if it is not in a tree with a root. */
    public RootDrawingNode getRootNode() {
        AbstractDrawingNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        // A detached subtree has no root, and then repaint does nothing.
        return node instanceof RootDrawingNode ? (RootDrawingNode) node : null;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    /** Sets the scale of this node and all its children. */
    public void setScale(double scaleX, double scaleY) {
        // Only this node's own shapes are dropped here, because each child's setScale drops its
        // own. The list is copied and layout runs last, after every child has its new scale.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        invalidateShapes(false, false);
        for (ChildDrawingNode child : new ArrayList<ChildDrawingNode>(children)) {
            child.setScale(scaleX, scaleY);
        }
        if (this instanceof ScalingSensitiveLayouter) {
            ((ScalingSensitiveLayouter) this).doLayoutWithPresentScaling(true);
        }
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    /**
     * Does not repaint or report a size change; the caller has to do that.
     */
    public void setOffset(double offsetX, double offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Sets an offset that follows the scale: it is multiplied by the scale factors and added to the
     * fixed offset, so the node stays at the same place of a stretched drawing.
     */
    public void setScalableOffset(double scalableOffsetX, double scalableOffsetY) {
        this.scalableOffsetX = scalableOffsetX;
        this.scalableOffsetY = scalableOffsetY;
    }

    public double getScalableOffsetX() {
        return scalableOffsetX;
    }

    public double getScalableOffsetY() {
        return scalableOffsetY;
    }

    /** The offset that maps the parent's coordinates to this node's, before the rotation. */
    public double getFullOffsetX() {
        // Example: offsetX 10, scalableOffsetX 5, scaleX 2 gives 10 + 5 * 2 = 20.
        return offsetX + scalableOffsetX * scaleX;
    }

    public double getFullOffsetY() {
        return offsetY + scalableOffsetY * scaleY;
    }

    /** Asks the canvas this node is drawn on to repaint. */
    public void repaint() {
        RootDrawingNode root = getRootNode();
        // With no root, or a root without a canvas, nothing is repainted.
        if (root != null && root.getCanvas() != null) {
            root.getCanvas().repaint();
        }
    }

    /** The offset of this node from the root, summed over all its ancestors. */
    public double getGlobalFullOffsetX() {
        // A plain sum of full offsets. Ancestors' angles are not applied, so it matches the drawn
        // position only while none of them is rotated.
        return parent == null ? getFullOffsetX() : parent.getGlobalFullOffsetX() + getFullOffsetX();
    }

    public double getGlobalFullOffsetY() {
        return parent == null ? getFullOffsetY() : parent.getGlobalFullOffsetY() + getFullOffsetY();
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addMouseListener(MouseListener listener) {
        mouseListeners.add(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        mouseListeners.remove(listener);
    }

    public void addMouseInputListener(MouseInputListener listener) {
        mouseInputListeners.add(listener);
    }

    public void removeMouseInputListener(MouseInputListener listener) {
        mouseInputListeners.remove(listener);
    }

    public void addDropTargetListener(DropTargetListener listener) {
        dropTargetListeners.add(listener);
    }

    public void removeDropTargetListener(DropTargetListener listener) {
        dropTargetListeners.remove(listener);
    }

    NodeMouseListener getMouseDispatcher() {
        // Created once and then reused; it holds references to the live children and listener
        // lists.
        if (mouseDispatcher == null) {
            mouseDispatcher = new NodeMouseListener(this, children, mouseListeners, mouseInputListeners);
        }
        return mouseDispatcher;
    }

    NodeDropTargetListener getDropTargetDispatcher() {
        if (dropDispatcher == null) {
            dropDispatcher = new NodeDropTargetListener(this, children, dropTargetListeners);
        }
        return dropDispatcher;
    }

    /** Releases listeners and children; the node is not used after this. */
    public void cleanup() {
        // Works on a copy because a child's cleanup may change the list. Children stay attached;
        // only listeners are cleared.
        for (ChildDrawingNode child : new ArrayList<ChildDrawingNode>(children)) {
            child.cleanup();
        }
        mouseListeners.clear();
        mouseInputListeners.clear();
        dropTargetListeners.clear();
    }

    void dumpBounds() {
        System.out.println(getClass().getName() + " " + offsetX + " " + offsetY + " " + scaleX + " " + scaleY);
        for (ChildDrawingNode child : children) {
            child.dumpBounds();
        }
    }
}
