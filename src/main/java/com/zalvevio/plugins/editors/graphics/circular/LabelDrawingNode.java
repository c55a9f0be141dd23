/*
 * Draws the labels of a circular view and lets the mouse act on them. Slot positions come from
 * CircularLayout.getLayoutItems at the scaled radius and are fetched again on every draw and hit
 * test. Each slot gives a leader line from the item's point on the circle to a label anchor, and a
 * text box placed right of the anchor or, for flipped slots, left of it. Drawing paints all leader
 * lines, then all labels, then the highlighted item again on top. A mouse listener keeps the item
 * last found under the pointer by findLabelAt. It reports changes, clicks and popup triggers on
 * that item to the registered CircularDragListeners.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

final class LabelDrawingNode extends ChildDrawingNode {
    private final SequenceTypeEditor editor;
    private final CircularLayout layout;
    private final double radius;
    /**
     * The mouse handlers call listeners in insertion order. Being an ArrayList, it accepts the
     * same listener twice, and removeListener drops only the first occurrence.
     */
    private List<CircularDragListener> listeners = new ArrayList<>();

    /**
     * radius2 is stored unscaled, and each use multiplies it by the current scale, so the layout
     * follows zoom without rebuilding this node.
     */
    LabelDrawingNode(SequenceTypeEditor editor, CircularLayout layout, double radius2) {
        this.editor = editor;
        this.layout = layout;
        this.radius = radius2;
        addMouseInputListener(new MouseInputAdapter(){
            // Item found under the pointer by the last mouseMoved, or null. Clicks and popup
            // triggers act on this item instead of hit-testing again, so they reach a label only
            // after the pointer has moved onto it.
            private RadialItem pendingLabel;

            @Override
            public void mouseMoved(MouseEvent e) {
                boolean bl = CircularSequenceNode.modeSwitch;
                RadialItem lastPendingLabel = this.pendingLabel;
                // The lookup runs on every move, so the previous value is held in lastPendingLabel
                // for comparison.
                this.pendingLabel = LabelDrawingNode.this.findLabelAt(e);
                if (!bl) {
                    if (this.pendingLabel == lastPendingLabel) return;
                }
                // Goes on only when the pointer went from no item to an item or back, or between
                // two items whose getData values differ. Two distinct items with equal data count
                // as no change. With modeSwitch set, only a change between null and non-null
                // counts.
                if (!(pendingLabel == null != (lastPendingLabel == null) || !(pendingLabel.getData().equals(lastPendingLabel.getData()) | bl))) return;
                // With modeSwitch off, each listener gets onMouseDragged for the item left (if
                // any) and onMousePressed for the item entered (if any). With it on, only the
                // first listener is told, through onMousePressed, and the method returns.
                for (int i = 0; i < LabelDrawingNode.this.listeners.size(); ++i) {
                    if (!bl) {
                        if (lastPendingLabel != null) {
                            ((CircularDragListener)LabelDrawingNode.this.listeners.get(i)).onMouseDragged(lastPendingLabel, e);
                        }
                        if (!bl) {
                            if (this.pendingLabel == null) continue;
                        }
                        ((CircularDragListener)LabelDrawingNode.this.listeners.get(i)).onMousePressed(this.pendingLabel, e);
                    } else {
                        ((CircularDragListener)LabelDrawingNode.this.listeners.get(i)).onMousePressed(this.pendingLabel, e);
                    }
                    if (!bl) continue;
                    return;
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                boolean bl = CircularSequenceNode.modeSwitch;
                // A click away from any label does nothing. Otherwise each listener gets
                // onMouseReleased for the item, or only the first listener when modeSwitch is set.
                if (this.pendingLabel == null) return;
                for (int i = 0; i < LabelDrawingNode.this.listeners.size(); ++i) {
                    ((CircularDragListener)LabelDrawingNode.this.listeners.get(i)).onMouseReleased(this.pendingLabel, e);
                    if (!bl) continue;
                    return;
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Both press and release are checked for popup triggers because platforms differ
                // in which of the two reports isPopupTrigger.
                if (!e.isPopupTrigger()) return;
                this.dispatchPopupEvent(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger()) return;
                this.dispatchPopupEvent(e);
            }

            // Reports the popup trigger through onMouseMoved for the item under the pointer, then
            // consumes the event so it is marked handled. With modeSwitch set, it stops after the
            // first listener and returns before consuming.
            private void dispatchPopupEvent(MouseEvent e) {
                boolean bl = CircularSequenceNode.modeSwitch;
                if (this.pendingLabel == null) return;
                for (int i = 0; i < LabelDrawingNode.this.listeners.size(); ++i) {
                    ((CircularDragListener)LabelDrawingNode.this.listeners.get(i)).onMouseMoved(this.pendingLabel, e);
                    if (bl) return;
                    if (!bl) continue;
                    break;
                }
                e.consume();
            }
        });
    }

    public void addListener(CircularDragListener circularDragListener) {
        this.listeners.add(circularDragListener);
    }

    public void removeListener(CircularDragListener circularDragListener) {
        this.listeners.remove(circularDragListener);
    }

    /**
     * Returns the item of the first slot, in layout order, whose leader line passes within 1 unit
     * of the pointer or whose padded label box meets a 2x2 square around it; otherwise null. The
     * event must be a ClcMouseEvent, since its double coordinates are read through a cast.
     */
    private RadialItem findLabelAt(MouseEvent event) {
        boolean bl = CircularSequenceNode.modeSwitch;
        // Glyphs are measured here with an identity, non-antialiased context, not with the
        // graphics context that drawLabel uses.
        FontRenderContext renderContext = new FontRenderContext(null, false, false);
        double x = ((ClcMouseEvent)event).getDoubleX();
        double y = ((ClcMouseEvent)event).getDoubleY();
        List<CircularLayout.LayoutSlot> items = this.layout.getLayoutItems((double)this.scaleX * this.radius);
        int i = 0;
        while (i < items.size()) {
            CircularLayout.LayoutSlot slot = items.get(i);
            RadialItem radialItem = slot.getItem();
            double circleX = radialItem.getX((double)this.scaleX * this.radius);
            double circleY = radialItem.getY((double)this.scaleY * this.radius);
            double labelX = slot.getOffset();
            double labelY = slot.getPosition();
            Line2D line = new Line2D.Double(circleX, circleY, labelX, labelY);
            if (line.ptSegDist(new Point2D.Double(x, y)) < 1.0) {
                return radialItem;
            }
            GlyphVector glyphVector = this.createGlyphVector(radialItem.getLabel(), radialItem.getFont(), renderContext);
            Rectangle2D bounds = this.getGlyphBounds(glyphVector, true);
            // The anchor moves to where drawLabel puts the glyph origin. A flipped label ends at
            // the slot, so the anchor moves left by maxX; otherwise it moves left by minX.
            if (!bl && slot.isFlipped()) {
                labelX -= bounds.getMaxX();
            } else {
                labelX -= bounds.getMinX();
            }
            // The pointer square is moved into glyph coordinates, undoing both the anchor shift
            // and drawLabel's vertical centring by -centerY. Example: offset 100, position 50,
            // bounds x -2..40 and y -10..2 (centerY -4). labelX becomes 102, and pointer (120, 48)
            // gives a square at (17, -7). That square lies inside the bounds, so it is a hit.
            if (bounds.intersects(x - labelX - 1.0, y - labelY + bounds.getCenterY() - 1.0, 2.0, 2.0)) {
                return radialItem;
            }
            ++i;
            if (bl) break;
        }
        return null;
    }

    /**
     * Grows a rectangle to hold, for each label, the point at its far horizontal end on the slot's
     * position line; the text height is not added. It starts as a zero-size rectangle at (0, 0),
     * and Rectangle2D.add keeps the existing bounds, so the result always includes the origin.
     */
    Rectangle2D getLabelBounds() {
        boolean bl = CircularSequenceNode.modeSwitch;
        FontRenderContext renderContext = new FontRenderContext(null, false, false);
        Rectangle2D rect = new Rectangle2D.Double();
        List<CircularLayout.LayoutSlot> items = this.layout.getLayoutItems((double)this.scaleX * this.radius);
        int i = 0;
        while (i < items.size()) {
            CircularLayout.LayoutSlot slot = items.get(i);
            RadialItem radialItem = slot.getItem();
            float labelX = (float)slot.getOffset();
            float labelY = (float)slot.getPosition();
            GlyphVector glyphVector = this.createGlyphVector(radialItem.getLabel(), radialItem.getFont(), renderContext);
            Rectangle2D bounds = this.getGlyphBounds(glyphVector, true);
            if (!bl && slot.isFlipped()) {
                // For a flipped slot at offset -80 with text width 30, the point added is (-110,
                // position).
                rect.add(labelX - bounds.getWidth(), labelY);
            } else {
                rect.add(labelX + bounds.getWidth(), labelY);
            }
            ++i;
            if (bl) break;
        }
        return rect;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean tileMode, DrawingLayer layer, double minx, double miny, double maxx, double maxy) {
        boolean bl = CircularSequenceNode.modeSwitch;
        // Selection is tested with List.contains, so a feature counts as selected when it equals
        // any selected object.
        List<?> selected = this.editor.getSelectedObjects(Object.class);
        Color selectionFrameColor = SelectionTools.getSelectionFrameColor(this.editor);
        Object highlightedObject = this.editor.getHighlightedObject();
        CircularLayout.LayoutSlot highlightedSlot = null;
        List<CircularLayout.LayoutSlot> items = this.layout.getLayoutItems((double)this.scaleX * this.radius);
        int i = 0;
        int n = items.size();
        // The first pass draws every leader line, so labels drawn in the second pass cover the
        // line ends beneath them. It also records the slot whose owner equals the highlighted
        // object; if several match, the last one wins.
        do {
            if (i >= n) break;
            CircularLayout.LayoutSlot slot = items.get(i);
            Object feature = slot.getItem().getOwner();
            boolean isSelected = selected.contains(feature);
            this.drawLeaderLine(g2, slot, false, isSelected, selectionFrameColor);
            if (bl) break;
            if (highlightedObject != null && feature.equals(highlightedObject)) {
                highlightedSlot = slot;
            }
            ++i;
            if (!bl) continue;
            break;
        } while (true);
        for (int i2 = 0; i2 < items.size(); ++i2) {
            CircularLayout.LayoutSlot slot = items.get(i2);
            Object feature = slot.getItem().getOwner();
            boolean isSelected = selected.contains(feature);
            this.drawLabel(g2, slot, false, isSelected, selectionFrameColor);
            if (!bl) continue;
            return DrawingResult.NORMAL;
        }
        if (bl) return DrawingResult.NORMAL;
        if (highlightedSlot == null) return DrawingResult.NORMAL;
        // The highlighted label is drawn again last so it ends up on top
        Object feature = highlightedSlot.getItem().getOwner();
        boolean isSelected = selected.contains(feature);
        this.drawLeaderLine(g2, highlightedSlot, true, isSelected, selectionFrameColor);
        this.drawLabel(g2, highlightedSlot, true, isSelected, selectionFrameColor);
        return DrawingResult.NORMAL;
    }

    /**
     * The line runs from the item's point on the circle, at the scaled radius, to the label
     * anchor. The highlight effect is painted first, so the line is drawn over it.
     */
    private void drawLeaderLine(Graphics2D g2, CircularLayout.LayoutSlot slot, boolean highlight, boolean selected, Color frameColor) {
        RadialItem item = slot.getItem();
        float startX = (float)item.getX((double)this.scaleX * this.radius);
        float startY = (float)item.getY((double)this.scaleX * this.radius);
        float labelX = (float)slot.getOffset();
        float labelY = (float)slot.getPosition();
        GeneralPath line = new GeneralPath();
        line.moveTo(startX, startY);
        line.lineTo(labelX, labelY);
        if (highlight) {
            HighlightTools.highlight(g2, line);
        }
        // Selected items use the editor's selection frame colour, and all others are black.
        g2.setColor(selected ? frameColor : Color.BLACK);
        g2.draw(line);
    }

    private void drawLabel(Graphics2D g2, CircularLayout.LayoutSlot slot, boolean highlight, boolean selected, Color frameColor) {
        boolean bl = CircularSequenceNode.modeSwitch;
        RadialItem radialItem = slot.getItem();
        float labelX = (float)slot.getOffset();
        float labelY = (float)slot.getPosition();
        // The current transform is saved so the translations below can be undone once the label is
        // drawn.
        AffineTransform unmirrored = g2.getTransform();
        g2.translate(labelX, labelY);
        GlyphVector glyphVector = this.createGlyphVector(radialItem.getLabel(), radialItem.getFont(), g2.getFontRenderContext());
        Color color = radialItem.getFillColor();
        if (!bl && color == null) {
            color = radialItem.getOutlineColor();
        }
        // Labels with a fill or an outline get some horizontal padding
        boolean strokeBounds = color != null;
        // findLabelAt always measures with padding, so plain labels are hit over a slightly wider
        // area than their ink.
        Rectangle2D bounds = this.getGlyphBounds(glyphVector, strokeBounds);
        // Flipped labels are shifted so their right edge meets the anchor, and others so their
        // left edge does. Subtracting centerY centres the text vertically on the slot position.
        if (!bl && slot.isFlipped()) {
            g2.translate(-bounds.getMaxX(), -bounds.getCenterY());
        } else {
            g2.translate(-bounds.getMinX(), -bounds.getCenterY());
        }
        // Paint order is highlight, background, outline, then text, so each layer covers the one
        // before it.
        if (highlight) {
            HighlightTools.highlight(g2, bounds);
        }
        this.fillLabelBackground(g2, bounds, radialItem, highlight);
        // The selection colour overrides the item's outline colour; with neither, no box outline
        // is drawn.
        Color strokeColor = selected ? frameColor : radialItem.getOutlineColor();
        if (!bl) {
            if (strokeColor != null) {
                g2.setColor(strokeColor);
                g2.draw(bounds);
            }
            g2.setColor(Color.BLACK);
            g2.drawGlyphVector(glyphVector, 0.0f, 0.0f);
            g2.setTransform(unmirrored);
        }
    }

    /**
     * Width comes from the visual (ink) bounds and height from the logical bounds, so labels in
     * one font share a height. With strokeBounds, the box gains 2 units on each side: ink at x
     * 0..36 becomes x -2..38, width 40.
     */
    private Rectangle2D getGlyphBounds(GlyphVector glyphVector, boolean strokeBounds) {
        Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
        Rectangle2D visualBounds = glyphVector.getVisualBounds();
        return new Rectangle2D.Double(visualBounds.getX() - (double)(strokeBounds ? 2.0f : 0.0f), logicalBounds.getY(), visualBounds.getWidth() + (double)(strokeBounds ? 4.0f : 0.0f), logicalBounds.getHeight());
    }

    /**
     * Uses the item's fill colour, or white when the label is highlighted and has none, and
     * returns after filling. Otherwise it clears the box's enclosing integer rectangle to the
     * graphics background colour, which wipes out leader lines under an uncoloured label.
     */
    private void fillLabelBackground(Graphics2D g2, Rectangle2D bounds, RadialItem radialItem, boolean highlight) {
        boolean bl = CircularSequenceNode.modeSwitch;
        Color color = radialItem.getFillColor();
        if (!bl) {
            if (color == null) {
                color = highlight ? Color.WHITE : null;
            }
        }
        if (color != null) {
            g2.setColor(color);
            g2.fill(bounds);
            if (!bl) return;
        }
        Rectangle bnds = bounds.getBounds();
        g2.clearRect(bnds.x, bnds.y, bnds.width, bnds.height);
    }

    private GlyphVector createGlyphVector(String s, Font font, FontRenderContext renderContext) {
        return font.createGlyphVector(renderContext, s);
    }
}
