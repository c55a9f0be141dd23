/*
 * Draws a name to the left of its anchor point, centred on it vertically. Clicks, popup requests
 * and mouse movement go to an editor name listener together with the named object. The width of
 * the text in the editor's current font sets both where the label is drawn and where it reacts to
 * the mouse. getLabelOffset() gives that reach to the layout that owns the label.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.graphics.TextDrawingContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.event.MouseInputAdapter;

/**
 * The name of a row, written right-aligned to the left of its anchor. Mouse events on it go to the
 * name listener with the named object.
 */
public class NameLabelNode extends ChildDrawingNode {

    /**
     * Space between the end of the text and the anchor; this strip does not react to the mouse.
     */
    private static final double GAP = 6;

    private final TextDrawingContext editor;
    private final String name;
    private final Object namedObject;

    public NameLabelNode(TextDrawingContext editor, final EditorNameListener listener, String name, final Object namedObject) {
        this.editor = editor;
        // A null name is stored as empty text, so measuring and drawing never get null.
        this.name = name == null ? "" : name;
        this.namedObject = namedObject;
        // Without a listener, the label reacts to no mouse events.
        if (listener != null) {
            addMouseInputListener(new MouseInputAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    listener.click(namedObject, e);
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    // Popups are checked on both press and release, because platforms differ in
                    // which of the two is the popup trigger.
                    if (e.isPopupTrigger()) {
                        listener.popup(namedObject, e);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        listener.popup(namedObject, e);
                    }
                }

                @Override
                public void mouseMoved(MouseEvent e) {
                    listener.mouseMoved(namedObject, e);
                }
            });
        }
    }

    public Object getNamedObject() {
        return namedObject;
    }

    public String getName() {
        return name;
    }

    private Font font() {
        return editor.getTextLayoutModel().getFont();
    }

    private Rectangle2D textBounds() {
        // Measured with an identity transform, anti-aliasing and fractional metrics, so the width
        // does not depend on the screen the label is shown on.
        return font().getStringBounds(name, new FontRenderContext(null, true, true));
    }

    /** Where the label starts, relative to its anchor: left of it by its width and a gap. */
    public double getLabelOffset() {
        return -textBounds().getWidth() - GAP;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        Rectangle2D bounds = textBounds();
        float x = (float) getLabelOffset();
        // Placing the baseline at minus the centre of the text bounds puts the middle of the text
        // on the anchor's y.
        float y = (float) -bounds.getCenterY();
        if (namedObject != null && editor.getHighlightedObject() == namedObject) {
            // The highlight pads the text bounds by 2 on the left and right and by 1 above and
            // below.
            HighlightTools.highlight(g, new Rectangle2D.Double(x - 2, y + bounds.getY() - 1, bounds.getWidth() + 4, bounds.getHeight() + 2));
        }
        g.setFont(font());
        g.setColor(Color.BLACK);
        g.drawString(name, x, y);
        return DrawingResult.NORMAL;
    }

    @Override
    protected boolean isInside(double x, double y) {
        Rectangle2D bounds = textBounds();
        // A point counts as inside when it lies between the label's left edge and the gap, and
        // within half the text height above or below the anchor.
        return getLabelOffset() <= x && x <= -GAP && Math.abs(y) <= bounds.getHeight() / 2;
    }
}
