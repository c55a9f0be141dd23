/*
 * Draws an alignment track onto the shared Graphics2D held by the base session node, turning row
 * indexes and residue positions from the renderer callbacks into canvas coordinates. drawMarker
 * has to run first, because it sets the row height, gap and row pitch (readHeight) that every
 * later vertical placement uses. internalDraw records the vertical clip band, which the row tests
 * use to skip rows. The graph calls form a sequence: setGraphType creates the LineGraphRenderer
 * and its scale, setRange adds points, and drawBackground completes the graph.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.GraphicsTools;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.AbstractTrackSessionNode;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.ScaleStamp;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public final class AlignmentTrackNode
extends AbstractTrackSessionNode<AlignmentRenderer>
implements AlignmentRenderer {
    /**
     * Half-unit stroke shared by all instances, used for the open arrow outlines drawn by
     * setTrackIndex and setTrackHeight.
     */
    private static final Stroke thinStroke = new BasicStroke(0.5f);
    /**
     * Shapes here are overwritten in place by each draw call, so no shape is allocated per row.
     */
    private final Line2D lineShape = new Line2D.Double();
    private final Rectangle2D rectShape = new Rectangle2D.Double();
    private final ScaleStamp scaleStamp = new ScaleStamp();
    private double rowHeight;
    /**
     * Vertical space between rows; half of it goes above each bar or cell, so the filled part sits
     * centred in its row pitch.
     */
    private double rowGap;
    private double graphHeight;
    /**
     * Vertical start of the graph area, n rows down from drawMarker; setGraphType translates to it
     * and drawLabel places the scale there.
     */
    private double offsetY;
    /**
     * Row pitch, rowHeight plus rowGap; row i covers i*readHeight up to (i+1)*readHeight.
     */
    private double readHeight;
    private LineGraphRenderer lineGraphRenderer;
    /**
     * Canvas units per graph value: graphHeight divided by the value passed to setGraphType.
     */
    private double graphScale;
    /**
     * Vertical clip band from internalDraw, tested against rows before anything is drawn.
     */
    private double clipTop;
    private double clipBottom;
    private final Rectangle2D glyphRect = new Rectangle2D.Double();
    private final GeneralPath arrowPath = new GeneralPath();
    private double residueWidth;
    /**
     * Alphabet and font last used to build glyphInfo, compared by identity to decide whether the
     * cached glyph metrics can be reused.
     */
    private Alphabet alphabet;
    private Font font;
    private AlphabetGlyphInfo glyphInfo;

    public AlignmentTrackNode(ControlFlags parent, RendererConfiguration rendererConfiguration) {
        super(parent, rendererConfiguration);
    }

    @Override
    public boolean hasScales() {
        return true;
    }

    @Override
    protected void doLayoutInner() {
        // One residue is nine units wide at scale 1, so a scaleX of 2 gives cells 18 units wide.
        this.residueWidth = this.scaleX * 9.0;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean bl, DrawingLayer drawingLayer, double d, double d2, double d3, double d4) {
        // The clip bounds are stored before delegating, so that the row tests in this class's
        // drawing methods see the current band.
        this.clipTop = d3;
        this.clipBottom = d4;
        return super.internalDraw(g2d, bl, drawingLayer, d, d2, d3, d4);
    }

    @Override
    public void drawMarker(double d, int n, double d2, double d3, double d4) {
        this.setMinY(0.0);
        this.setMaxY(d);
        this.rowHeight = d2;
        this.rowGap = d3;
        this.graphHeight = d4;
        this.readHeight = d2 + this.rowGap;
        this.offsetY = (double)n * this.readHeight;
    }

    @Override
    public void drawLabel(String string, String string2, String string3) {
        this.scaleStamp.splitScaleStamp(this.g2d, this, this.offsetY, string, string2, string3);
    }

    @Override
    public void drawLine(Color color, Stroke stroke, int n, int n2, double d) {
        // When ControlFlags.state is zero, rows outside the clip band are skipped entirely.
        if (ControlFlags.state == 0 && !this.isVisibleRow(d)) {
            return;
        }
        // The line runs along the row's vertical centre. It is clamped to start..end, with the
        // forward direction used for the left end and the backward direction for the right end,
        // the same as drawBar's two edges.
        double d2 = this.rowCenter(d);
        this.lineShape.setLine(this.pos2Canvas(Math.max(this.start, n), RenderPosition.DIRECTION_FORWARD), d2, this.pos2Canvas(Math.min(this.end, n2), RenderPosition.DIRECTION_BACKWARD), d2);
        this.g2d.setColor(color);
        this.g2d.setStroke(stroke);
        this.g2d.draw(this.lineShape);
    }

    @Override
    public void drawBar(Color color, int n, int n2, double d) {
        int flag = ControlFlags.state;
        if (flag != 0 || this.isVisibleRow(d)) {
            double d2 = this.pos2Canvas(n, RenderPosition.DIRECTION_FORWARD);
            // The bar top is the row start plus half the gap, so row 3 with rowHeight 8 and gap 2
            // spans y 31 to 39.
            double d3 = d * this.readHeight + 0.5 * this.rowGap;
            double d4 = d3 + this.rowHeight;
            // Bars that end above the clip top are skipped; when ControlFlags.state is zero, bars
            // that start below the clip bottom are skipped as well.
            if (!(d4 < this.clipTop)) {
                if (flag == 0) {
                    if (this.clipBottom < d3) return;
                }
                // The width is forced to at least one unit, so very short spans still show when
                // zoomed out.
                double d5 = Math.max(1.0, this.pos2Canvas(n2, RenderPosition.DIRECTION_BACKWARD) - this.pos2Canvas(n, RenderPosition.DIRECTION_FORWARD));
                this.rectShape.setRect(d2, d3, d5, this.rowHeight);
                this.g2d.setColor(color);
                this.g2d.fill(this.rectShape);
            }
        }
    }

    /**
     * Draws the glyph for residue n in row d. When ControlFlags.state is zero: a non-null color2
     * first fills a background cell, a by of -1 draws the gap glyph, bl selects the dot glyph, and
     * otherwise by indexes the cached symbol glyphs and offsets.
     */
    @Override
    public void drawSequenceSymbols(int n, byte by, boolean bl, Alphabet alphabet, Font font, Color color, Color color2, double d) {
        int flag = ControlFlags.state;
        if (flag == 0) {
            if (!this.isVisibleRow(d)) return;
        }
        if (flag == 0) {
            // Glyph metrics are rebuilt only when a different alphabet or font instance arrives,
            // so consecutive residues reuse them.
            if (this.alphabet != alphabet || this.font != font) {
                this.alphabet = alphabet;
                this.font = font;
                this.glyphInfo = GraphicsTools.getCharGlyphInfo(font, this.g2d.getFontRenderContext(), alphabet);
            }
        } else {
            this.glyphInfo = GraphicsTools.getCharGlyphInfo(font, this.g2d.getFontRenderContext(), alphabet);
        }
        double d2 = this.residue2Canvas(n);
        double d3 = d * this.readHeight;
        Color color3 = color2;
        if (flag == 0) {
            if (color3 != null) {
                // The cell is residueWidth wide, centred on the residue, and starts half a gap
                // below the row top; residueWidth 9 at canvas x 100 spans 95.5 to 104.5.
                this.glyphRect.setRect(d2 - this.residueWidth / 2.0, d3 + 0.5 * this.rowGap, this.residueWidth, this.readHeight);
                this.g2d.setColor(color2);
                this.g2d.fill(this.glyphRect);
            }
            color3 = color;
        }
        if (color3 != null) {
            if (flag == 0) {
                this.g2d.setColor(color);
                if (by != -1) {
                    if (bl) {
                        // The baseline sits 7 units below the row top, plus the font's vertical
                        // glyph offset.
                        this.g2d.drawGlyphVector(this.glyphInfo.dotGlyph, (float)(d2 + this.glyphInfo.dotOffsetX), (float)(d3 + 7.0 + this.glyphInfo.offsetY));
                        return;
                    }
                    this.g2d.drawGlyphVector(this.glyphInfo.glyphs[by], (float)(d2 + this.glyphInfo.offsetX[by]), (float)(d3 + 7.0 + this.glyphInfo.offsetY));
                    return;
                }
            }
            // When ControlFlags.state is zero, this is reached only for by == -1, and only when
            // the foreground color is not null.
            this.g2d.drawGlyphVector(this.glyphInfo.gapGlyph, (float)(d2 + this.glyphInfo.gapOffsetX), (float)(d3 + 7.0 + this.glyphInfo.offsetY));
        }
    }

    @Override
    public void setGraphType(int n, LineGraphRenderer.GraphTypeEnum graphTypeEnum) {
        // The translation stays on the Graphics2D, so setRange and drawBackground draw relative to
        // offsetY.
        this.g2d.translate(0.0, this.offsetY);
        this.g2d.setStroke(LineGraphRenderer.GRAPH_STROKE_DEFAULT);
        // For example, graphHeight 40 and n 20 give 2 units per value; an n of zero makes the
        // double division yield infinity.
        this.graphScale = this.graphHeight / (double)n;
        this.lineGraphRenderer = new LineGraphRenderer(this.g2d, graphTypeEnum, this.graphHeight);
    }

    /**
     * When ControlFlags.state is zero, a row counts as visible if the band one pitch either side
     * of its centre meets clipTop..clipBottom. With readHeight 10, row 2 (centre 25) is visible
     * for any band touching 15..35.
     */
    private boolean isVisibleRow(double d) {
        int flag = ControlFlags.state;
        double d2 = this.rowCenter(d);
        if (flag != 0) return this.clipTop != d2 + this.readHeight;
        if (!(this.clipTop <= d2 + this.readHeight)) return false;
        return d2 - this.readHeight <= this.clipBottom;
    }

    @Override
    public void setRange(int n, int n2) {
        // Adds a point at residue n with height n2 times graphScale; lineGraphRenderer is null
        // until setGraphType runs.
        this.lineGraphRenderer.drawTo((float)this.residue2Canvas(n), (float)((double)n2 * this.graphScale));
    }

    @Override
    public void drawBackground(Color color, Color color2, boolean bl) {
        this.lineGraphRenderer.finalize(color, color2, false, bl);
    }

    @Override
    public void setTrackIndex(int n) {
        // The arrow half-height is half the row height less 0.5, capped at 3.75, so rowHeight 6
        // gives 2.5; the arrow's length is that value plus 0.5.
        double d = Math.min(3.75, this.rowHeight / 2.0 - 0.5);
        double d2 = d + 0.5;
        this.arrowPath.reset();
        double d3 = this.pos2Canvas(0, RenderPosition.DIRECTION_FORWARD);
        double d4 = this.rowCenter(n);
        this.arrowPath.moveTo((float)(- d3), (float)(d4 + d));
        this.arrowPath.lineTo(- (float)(d2 - d3), (float)d4);
        this.arrowPath.lineTo((float)(- d3), (float)(d4 - d));
        this.g2d.setColor(Color.BLACK);
        this.g2d.setStroke(thinStroke);
        this.g2d.draw(this.arrowPath);
    }

    @Override
    public void setTrackHeight(int n) {
        double d = Math.min(3.75, this.rowHeight / 2.0 - 0.5);
        double d2 = d + 0.5;
        this.arrowPath.reset();
        double d3 = this.rowCenter(n);
        // The base sits at the trailing edge of the current end position, and the tip lies d2
        // units further right, pointing past the track end.
        double d4 = this.pos2Canvas(this.currentPositionProvider.getEndPosition().position, RenderPosition.DIRECTION_BACKWARD);
        this.arrowPath.moveTo((float)d4, (float)(d3 + d));
        this.arrowPath.lineTo((float)(d4 + d2), (float)d3);
        this.arrowPath.lineTo((float)d4, (float)(d3 - d));
        this.g2d.setColor(Color.BLACK);
        this.g2d.setStroke(thinStroke);
        this.g2d.draw(this.arrowPath);
    }

    /**
     * Vertical centre of row d: with readHeight 10, row 0 is at 5 and row 3 is at 35.
     */
    private double rowCenter(double d) {
        return (d + 0.5) * this.readHeight;
    }

    @Override
    public boolean isVisible() {
        if (ControlFlags.state != 0) {
            return 1.0 != this.scaleX;
        }
        return 1.0 <= this.scaleX;
    }

    @Override
    public double getHeight() {
        return this.getMaxY();
    }
}
