package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.HighlightListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A class that handles movable objects, with constraints on where they can be located. It is a mouse listener that
 * moves the node along a predefined number of positions that are defined in the form of {@link ScalablePosition} objects.
 */
public abstract class PositionMouseDragger extends MouseInputAdapter implements HighlightListener {

    private GraphicsEditor editor;
    private AbstractDrawingNode node;

    /** The current possible locations of the node */
    protected ScalablePosition[] positions = null;

    /** The position (index in {@link #positions positions}) currently chosen, or -1 if no position has been chosen */
    private int currentPosition = -1;


    /** If this is <code>true</code> the node will be moved by this mouse listener. If it is <code>false</code> a position number can be obtained by {@link #getPosition getPosition}*/
    private boolean nodeIsListener;

    /** Whether the mouse has been pressed on the object currently being tracked by this mouse listener */
    private boolean isActive = false;

    /** The offset (in scalable and fixed pixels) between the cursor and the mouse listener */
    private double offsetX, offsetY;

    /** The distance (in scalable and fixed pixels) to the current position after which the node will move */
    private double SLACK = 2;

    /**
     * Construct a new PositionMouseDragger and set the node as the listener
     */
    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node) {
        this(editor, node, true);
    }

    /**
     * Construct a new PositionMouseDragger
     */
    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node, boolean nodeIsListener) {
        this.editor = editor;
        this.node = node;
        this.nodeIsListener = nodeIsListener;
    }

    /**
     * Set the positions the node can take
     */
    public void setPositions(ScalablePosition[] positions) {
        this.positions = positions;
        if (!ScalablePosition.flipped && this.currentPosition == -1) return;
        this.setPosition(this.currentPosition);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        boolean flipped = ScalablePosition.flipped;
        boolean proceed = SwingUtilities.isRightMouseButton(e);
        if (!flipped) {
            if (proceed) {
                this.isActive = false;
                return;
            }
            proceed = this.isActive(e);
        }
        if (!proceed) {
            this.isActive = false;
            return;
        }

        double x = ((ClcMouseEvent)e).getDoubleX();
        double y = ((ClcMouseEvent)e).getDoubleY();

        this.offsetX = x - node.getFullOffsetX();
        this.offsetY = y - node.getFullOffsetY();

        this.isActive = this.positionStart(x, y);
    }

    /**
     * Determine whether the element this listener positions is at the mouse location it was clicked.
     */
    protected abstract boolean isActive(MouseEvent e);

    @Override
    public void mouseDragged(MouseEvent e) {
        boolean flipped = ScalablePosition.flipped;
        if (!this.isActive) return;

        double x = ((ClcMouseEvent)e).getDoubleX();
        double y = ((ClcMouseEvent)e).getDoubleY();

        double scaleX = node.getScaleX();
        double scaleY = node.getScaleY();

        double minDistance = Double.MAX_VALUE;
        int newPosition = currentPosition;
        for (int i = 0 ; i < positions.length ; i++) {
            double distance = positions[i].getDistance(x - this.offsetX, y - this.offsetY, scaleX, scaleY);
            if (flipped) {
                // Only the first position is taken in this mode
                newPosition = i;
                break;
            }
            if (i == this.currentPosition) distance -= SLACK;
            if (distance < minDistance) {
                minDistance = distance;
                newPosition = i;
            }
        }
        if (newPosition == -1 || !flipped && newPosition == this.currentPosition) return;

        int oldPosition = this.currentPosition;
        this.setPosition(newPosition);
        this.positionChanged(e, oldPosition, newPosition);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!ScalablePosition.flipped) {
            if (!this.isActive) return;
            this.positionEnd();
        }
        this.isActive = false;
    }

    /**
     * Set the current position, and possibly also update the position of the node
     */
    public void setPosition(int position) {
        if (!ScalablePosition.flipped && this.nodeIsListener) {
            double scaleX = node.getScaleX();
            double scaleY = node.getScaleY();

            // Adjust offset as we CANNOT change the position of the object under the cursor!
            this.offsetX += (node.getFullOffsetX() - positions[position].getFullX(scaleX));
            this.offsetY += (node.getFullOffsetY() - positions[position].getFullY(scaleY));

            node.setOffset(positions[position].getFixedX(), positions[position].getFixedY());
            node.setScalableOffset(positions[position].getScalableX(), positions[position].getScalableY());
        }
        this.currentPosition = position;
    }

    /**
     * Get the current position
     */
    public int getPosition() {
        return this.currentPosition;
    }

    /**
     * When the mouse is pressed on an active object. Get the position of the mouse pointer and determine whether 'this' should be active.
     * Return true if {@link #positionChanged} should be called.
     */
    protected boolean positionStart(double x, double y) {
        return true;
    }

    /**
     * Called when the position of the node has been changed
     */
    protected void positionChanged(MouseEvent e, int fromPosition, int toPosition) { }

    /**
     * Called when the mouse is released after an active drag
     */
    protected void positionEnd() { }
}
