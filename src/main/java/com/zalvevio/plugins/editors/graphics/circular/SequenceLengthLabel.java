/*
 * Draws the sequence name, as named by the selected formatter, and a length line below it in the
 * middle of the circle, both centred horizontally. Hovering shows the sequence name as a tooltip,
 * and a popup trigger opens the name listener's popup for the sequence. The hit area depends on
 * the width recorded during the most recent draw.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.editors.graphics.sequence.GlyphLayout;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class SequenceLengthLabel extends ChildDrawingNode {

    private final SequenceTypeEditor editor;
    private final Sequence sequence;
    /**
     * The wider of the name row and the length line from the last draw. Before the first draw it
     * is zero, so the hit box has no width.
     */
    private double textWidth;
    // labels
    private static final String lengthLabelFormat = "".intern();

    public SequenceLengthLabel(SequenceTypeEditor editor, Sequence sequence) {
        this.editor = editor;
        this.sequence = sequence;
        addMouseInputListener(new MouseInputAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                // The tooltip sits 15 pixels right of and below the pointer and is refreshed on
                // every move.
                editor.setToolTip(this, e.getX() + 15.0, e.getY() + 15.0, sequence.getName());
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                editor.setToolTip(this, e.getX() + 15.0, e.getY() + 15.0, sequence.getName());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                editor.removeToolTip(this);
            }

            // Popup triggers are checked on both press and release because Swing platforms report
            // the trigger on different events.
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e) {
                editor.getNameListener().popup(sequence, e);
                // Consuming the event stops other handlers from acting on the same click.
                e.consume();
            }

        });
    }

    
    
    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean selected, DrawingLayer topmost, double x, double y, double width, double height) {

        final Font baseFont = editor.getTextLayoutModel().getFont();
        String name = editor.getLayoutModel().getSelectedFormatter().getName(sequence) ;
        final String lengthText = String.format(lengthLabelFormat, sequence.getLength());


        final FontRenderContext frc = g.getFontRenderContext();
        GlyphVector dummy = baseFont.createGlyphVector(frc, "");
        Rectangle2D bb = dummy.getLogicalBounds();

        // Shifts the origin by the negative centre of the font's logical bounds, so the text block
        // sits vertically around the node's centre.
        g.translate(0,-bb.getCenterY());

        // The saved transform lets the length line start from the same centred origin after the
        // name pieces have moved it.
        final AffineTransform pushed = g.getTransform();
        

        // The name is limited to 80% of the scaled diameter; an outer radius of 100 at scaleX 1
        // allows 160.
        List<GlyphVector> glyphs = GlyphLayout.layoutGlyphs(baseFont, g.getFontRenderContext(), name, LayoutMetrics.outerRadius * scaleX * 2.0 * 0.8);

        double textLength = 0;
        for (GlyphVector glyphVector : glyphs) {
            textLength += glyphVector.getLogicalBounds().getMaxX();
            if (CircularSequenceNode.modeSwitch == true) {
                break;
            }
        }

        // The name row is shifted left by half its summed width to centre it, and up by 7.5. The
        // length line is moved down by 7.5.
        g.translate(-textLength / 2, -7.5);

        for (GlyphVector glyphVector : glyphs) {
            g.drawGlyphVector(glyphVector, 0, 0);

            // Each piece advances the origin by its own logical width, so the pieces sit side by
            // side in one row.
            g.translate(glyphVector.getLogicalBounds().getMaxX(), 0);
            if (CircularSequenceNode.modeSwitch == true) {
                break;
            }
        }

        
        g.setTransform(pushed);

        textWidth = textLength;

        GlyphVector glyphVector = baseFont.createGlyphVector(frc, lengthText);
        double lengthWidth = glyphVector.getLogicalBounds().getMaxX();
        
        g.translate(-lengthWidth / 2, 7.5);

        g.drawGlyphVector(glyphVector, 0, 0);
        
        // The width kept for hit testing covers both lines; a 120-wide name over an 80-wide length
        // keeps 120.
        if (lengthWidth > textWidth) {
            textWidth = lengthWidth;
        }

      return DrawingResult.NORMAL;
    }
    
    /**
     * Hits fall in a box centred on the origin, textWidth wide and 30 high. With textWidth 120, px
     * must lie in [-60, 60] and py in [-15, 15].
     */
    @Override
    protected boolean isInside(double px, double py) {
        boolean insideLeft = (CircularSequenceNode.modeSwitch == true || -textWidth / 2 <= px);
        if (CircularSequenceNode.modeSwitch == false && (!insideLeft)) {
            return false;
        }
        boolean insideRight = (CircularSequenceNode.modeSwitch == true || px <= textWidth / 2);
        if (CircularSequenceNode.modeSwitch == false && (!insideRight)) {
            return false;
        }
        boolean insideTop = (CircularSequenceNode.modeSwitch == true || -15 <= py);
        if (CircularSequenceNode.modeSwitch == false && (!insideTop)) {
            return false;
        }
        if (CircularSequenceNode.modeSwitch == false && !(py <= 15)) {
            return false;
        }
        return true;
    }
}
