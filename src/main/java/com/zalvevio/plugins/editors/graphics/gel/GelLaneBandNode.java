package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelBand;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * One lane of a gel: the gel background, a band for each fragment at its migration distance, and
 * the lane name above. A click selects the lane.
 */
public class GelLaneBandNode extends ChildDrawingNode {

    protected final GelEditor editor;
    protected final GelLane lane;
    /** The height of the lane in the last drawing. */
    protected double laneHeight = 100;

    public GelLaneBandNode(GelEditor editor, GelLane lane) {
        this.editor = editor;
        this.lane = lane;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Selecting fires GelLaneSelectedEvent. The editor's side-panel listener then
                // rebuilds every lane node, this one included.
                GelLaneBandNode.this.editor.getViewSettings().setSelectedLane(GelLaneBandNode.this.lane);
            }
        });
    }

    public GelLane getLane() {
        return lane;
    }

    /** Where the lane name is written, above the gel. */
    protected float getLabelTop() {
        return -10f;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        GelEditor.ViewSettings settings = editor.getViewSettings();
        float width = editor.getLaneWidth();
        // The height is kept for isInside, which has no graphics at hand.
        laneHeight = 100 * scaleY;
        g.setColor(settings.getBackgroundColor());
        g.fill(new Rectangle2D.Double(0, 0, width, laneHeight));
        // The selected lane is compared by identity.
        if (settings.getSelectedLane() == lane) {
            g.setColor(Color.BLUE);
            g.setStroke(new BasicStroke(2f));
            g.draw(new Rectangle2D.Double(0, 0, width, laneHeight));
        }
        // bands keep their raw distance (1 / log10 of the length); the shortest fragment of the gel runs furthest
        double scale = laneHeight * editor.getScalePercent() / 100.0 * Gel.log10(editor.getGel().getMinBandLength());
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (Iterator<GelBand> it = lane.getBandIterator(); it.hasNext();) {
            GelBand band = it.next();
            // Example: height 100 at 100 %, shortest fragment 100 bp. A 1000 bp band at distance
            // 1/3 lands at 100·2/3 ≈ 66.7. Anything past the bottom, such as above 100 % or
            // shorter marker sizes, is clamped to it.
            double y = Math.min(laneHeight, band.getMigrationDistance() * scale);
            g.setColor(settings.getForegroundColor());
            // With width 40 the band runs from 6 to 34.
            g.draw(new Line2D.Double(width * 0.15, y, width * 0.85, y));
            // The subclass gets the raw distance and the lane height, not the clamped y.
            paintMarker(g, band.getMigrationDistance(), 0, laneHeight);
        }
        g.setColor(Color.BLACK);
        g.setFont(editor.getFontSource().getFont());
        // The transform is restored after the rotated name. The rotation makes the name read
        // upwards, starting just right of the lane centre.
        AffineTransform at = g.getTransform();
        g.translate(width / 2 + 4, getLabelTop());
        g.rotate(-Math.PI / 2);
        g.drawString(lane.getName() == null ? "" : lane.getName(), 0, 0);
        g.setTransform(at);
        return DrawingResult.NORMAL;
    }

    /** Writes the size of a band of a marker lane at its place; plain lanes have none. */
    protected void paintMarker(Graphics2D g, double scaley, double offsety, double avgscale) {
    }

    @Override
    protected boolean isInside(double x, double y) {
        // The hit area reaches 100 units above the label start, so clicking the name also selects
        // the lane.
        return 0 <= x && x <= editor.getLaneWidth() && getLabelTop() - 100 <= y && y <= laneHeight;
    }
}
