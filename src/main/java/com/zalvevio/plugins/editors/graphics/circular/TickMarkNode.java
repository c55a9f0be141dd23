/*
 * Draws numbered tick marks just inside the outer circle. internalDraw picks a step so that
 * neighbouring marks are at least 20 units apart at the current scale. For each marked position,
 * drawTick rotates the graphics about the origin, draws a short radial stroke, moves to a point
 * just inside it and turns back upright. drawTickLabel then writes the 1-based position there,
 * anchored according to the quadrant of the rotation. A sequence of length 0 draws nothing.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class TickMarkNode extends ChildDrawingNode {
    private SequenceTypeEditor editor;
    private PositionProvider positionProvider;

    public TickMarkNode(SequenceTypeEditor editor, PositionProvider positionProvider) {
        this.editor = editor;
        this.positionProvider = positionProvider;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean tileMode, DrawingLayer layer, double minx, double miny, double maxx, double maxy) {
        boolean bl = CircularSequenceNode.modeSwitch;
        int sequenceLength = this.positionProvider.getEndPosition().position;
        if (!bl && sequenceLength == 0) {
            return DrawingResult.NORMAL;
        }
        int interval = 2;
        double minGap = 20.0;
        // Example: scale 1, radius 200 and length 1000 give 0.2 per base. The interval climbs 2,
        // 5, 10, 20, 50, 100 and stops at 100, where marks are 20 apart.
        double distanceBetweenMarks = this.scaleX / (double)sequenceLength * LayoutMetrics.outerRadius;
        // Step the interval through 2, 5, 10, 20, 50, ... until marks are at least minGap apart
        while (true) {
            if (distanceBetweenMarks * (double)interval < minGap) {
                interval = interval * 5 / 2;
            }
            if (distanceBetweenMarks * (double)interval < minGap) {
                interval *= 2;
            }
            if (!(distanceBetweenMarks * (double)interval < minGap)) {
                break;
            }
            interval *= 2;
            // The upper bound ends the loop when the per-base distance is zero or so small that no
            // interval would reach minGap.
            if (interval > 1E8) {
                break;
            }
        }
        // 2π times the layout model's tick start, divided by the length, gives an angle in
        // radians. drawTick adds it to every tick's rotation, shifting all marks together.
        double start = 6.283185307179586 * editor.getLayoutModel().getTickStart();
        double degreesBetweenMarks = start / (double)sequenceLength;
        boolean tickAtX = this.editor.getLayoutModel().isTicksOnPositiveStrand();
        AffineTransform unrotated = g2.getTransform();
        this.drawTick(g2, 0, degreesBetweenMarks, tickAtX);
        // After the tick at position 0 (label 1), marks fall on pos = interval-1, 2·interval-1,
        // and so on, so labels read interval, 2·interval. The loop stops once pos comes within
        // 0.2·interval of the length. For length 1000 and interval 100, labels run 1, 100, ...,
        // 900, and 999 is skipped.
        for (int pos = interval - 1; !((double)pos >= (double)sequenceLength - (double)interval * 0.2); pos += interval) {
            // drawTick leaves the graphics translated, so the saved transform is restored before
            // each further tick.
            g2.setTransform(unrotated);
            this.drawTick(g2, pos, degreesBetweenMarks, tickAtX);
            if (!bl) continue;
            return DrawingResult.NORMAL;
        }
        return DrawingResult.NORMAL;
    }

    private void drawTick(Graphics2D g2, int pos, double degreesBetweenMarks, boolean tickAtX) {
        GeneralPath tick = new GeneralPath();
        // The tick is a stroke along the +y axis from 10 to 16.5 units inside the scaled outer
        // radius; the rotation then carries it to its angle.
        tick.moveTo(0.0f, (float)((double)this.scaleX * LayoutMetrics.outerRadius - 10.0));
        tick.lineTo(0.0f, (float)((double)this.scaleX * LayoutMetrics.outerRadius - 16.5));
        // The centre coordinate for pos is used as an angle in radians. It is negated when ticks
        // are not on the positive strand, which mirrors the direction.
        double rotation = Math.PI + this.positionProvider.getCenterCoordinate(pos, 1.0);
        if (!tickAtX) {
            rotation = -rotation;
        }
        rotation += degreesBetweenMarks;
        g2.rotate(rotation);
        g2.draw(tick);
        // Moves along the rotated axis to 20 units inside the radius, just inside the tick, then
        // undoes the rotation so the label is drawn upright there.
        g2.translate(0.0, (float)this.scaleX * LayoutMetrics.outerRadius - 20.0);
        g2.rotate(-rotation);
        String label = Integer.toString(pos + 1);
        this.drawTickLabel(g2, label, rotation);
    }

    private void drawTickLabel(Graphics2D g2, String label, double deg) {
        Font labelFont = this.editor.getTextLayoutModel().getFont();
        // Clearing bit 1 of the style removes Font.BOLD, and the size is fixed at 9.
        labelFont = labelFont.deriveFont(labelFont.getStyle() & 0xFFFFFFFE).deriveFont(9.0f);
        // Quadrant of the rotation decides which side of the text is anchored at the tick
        int quadrant = ((int)Math.floor(deg / 1.5707963267948966 + 2.5) + 4) % 4;
        GlyphVector v = labelFont.createGlyphVector(g2.getFontRenderContext(), label);
        Rectangle2D rect = v.getLogicalBounds();
        // Example: rotation 0 gives floor(2.5) = 2, so the text is centred and sits above the
        // anchor. Rotation π gives floor(4.5) + 4 = 8, which is quadrant 0, so the text hangs
        // below. Rotation π/2 gives quadrant 3, so the text starts at the anchor and runs right.
        // The +4 keeps the result non-negative while the floor is at least -4.
        if (quadrant == 2) {
            g2.drawGlyphVector(v, (float)(-rect.getCenterX()), (float)(-rect.getMaxY()));
            return;
        }
        if (quadrant == 3) {
            g2.drawGlyphVector(v, (float)(-rect.getMinX()), (float)(-rect.getCenterY()));
            return;
        }
        if (quadrant == 0) {
            g2.drawGlyphVector(v, (float)(-rect.getCenterX()), (float)(-rect.getMinY()));
            return;
        }
        if (quadrant != 1) return;
        g2.drawGlyphVector(v, (float)(-rect.getMaxX()), (float)(-rect.getCenterY()));
    }
}
