/*
 * Builds the shapes, paints, strokes and name label for one sequence feature, then either paints
 * them or hit-tests a point against them. setLists rebuilds six parallel lists plus the name text,
 * position and colour on every call, and both drawFeature and isInside call it first, so the lists
 * only ever describe the most recent feature. Box geometry comes from FeatureBoxTool, and the
 * start and end x values are read back from it after each box is made. Shapes are built around y 0
 * and shifted by getOffsetY for the feature's rank. setRenderSettings has to be called before
 * either public method, because setLists reads renderSettings without a null check.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.drawing;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drawing tools for features
 */

public final class FeatureShapeTool
{
    /**
     * Outline stroke for feature boxes, extra shapes and the flag; it is the same object as the
     * selection stroke.
     */
    static final Stroke BASIC_STROKE_1 = SelectionTools.SELECTION_STROKE;
    /**
     * One unit wide with butt caps and a miter limit of 2; used only for the lines connecting
     * intervals.
     */
    static final Stroke BASIC_STROKE_2 = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f);

    private final DrawingContext drawingContext;
    private final FeatureBoxTool featureBoxTool;
    /**
     * fillList, clipList and fillColorList are parallel: entry i is filled with paint i, clipped
     * by clip i, and a null clip means no extra clipping.
     */
    private final List<Shape> fillList = new ArrayList<Shape>();
    private final List<Shape> clipList = new ArrayList<Shape>();
    private final List<Paint> fillColorList = new ArrayList<Paint>();
    /**
     * drawList, drawColorList and drawStrokeList are parallel in the same way, for outlines.
     */
    private final List<Shape> drawList = new ArrayList<Shape>();
    private final List<Color> drawColorList = new ArrayList<Color>();
    private final List<Stroke> drawStrokeList = new ArrayList<Stroke>();
    /**
     * simple turns off the gradient; isPale lightens every colour from getColor; drawMinus mirrors
     * the rank offset, connector, flag and OVER label to the other side of y 0.
     */
    private boolean simple;
    private boolean isPale;
    private boolean drawMinus;
    private FeatureRenderSettings renderSettings;
    /**
     * Label text, null when no label is shown; set together with nameX, nameY and nameColor by
     * setLists.
     */
    private String name;
    private float nameX;
    private float nameY;
    private Color nameColor;
    /**
     * True when the label was shifted to stay between minX and maxX.
     */
    private boolean keptOnFeatureShape;
    /**
     * Identity transform without antialiasing or fractional metrics; used by isInside, which has
     * no Graphics2D to ask.
     */
    private FontRenderContext fontRenderContext = new FontRenderContext(null, false, false);
    /**
     * Reused to outline shapes at most one unit wide as their bounding rectangle.
     */
    private Rectangle2D boundsRect = new Rectangle2D.Double();

    public FeatureShapeTool(DrawingContext drawingContext, FeatureBoxTool featureBoxTool)
    {
        super();
        this.drawingContext = drawingContext;
        this.featureBoxTool = featureBoxTool;
    }

    /**
     * Spread per rank times the rank, negated unless drawMinus, so plus-side features stack
     * upwards; e.g. fixedSpread 12 and rank 3 give -36, or 36 when drawMinus.
     */
    public static double getOffsetY(FeatureRenderSettings renderSettings, FeatureInfo featureInfo, boolean drawMinus)
    {
        double y;
        if (renderSettings.spread == null)
            y = renderSettings.fixedSpread * featureInfo.rank;
        else
            y = renderSettings.spread.getOffset() * featureInfo.rank;

        if (!drawMinus)
            y = -y;
        return y;
    }

    public boolean isInside(FeatureInfo featureInfo, double p0, double x, double y, float minX, float maxX)
    {
        setLists(featureInfo, minX, maxX, fontRenderContext, p0, null);
        // Moves the point into the unshifted coordinates the shapes were built in, instead of
        // shifting every shape.
        y -= getOffsetY(renderSettings, featureInfo, drawMinus);
        // Only fill shapes count, so the label, connectors and extra shapes are not hits, though a
        // FLAG box is; each test uses a 2x2 square centred on the point.
        for (Shape shape : fillList)
        {
            if (shape.intersects((x - 1), (y - 1), 2, 2))
                return true;
        }
        return false;
    }

    public void drawFeature(Graphics2D g2, double p0, FeatureInfo featureInfo, float minX, float maxX, boolean isHighlighted, List<Double> blockDescentList)
    {
        setLists(featureInfo, minX, maxX, g2.getFontRenderContext(), p0, blockDescentList);
        // With an overlay node set, the lists are still rebuilt but nothing is painted.
        if (renderSettings.selectionLinesOverlayNode != null)
            return;
        // Restored on both exits so the rank shift and label translation do not leak to the
        // caller.
        AffineTransform at = g2.getTransform();
        g2.translate(0.0, getOffsetY(renderSettings, featureInfo, drawMinus));
        // Three strokes of width 4, 3 and 2 in 20% alpha blue overlap, so the halo darkens towards
        // the outline.
        if (isHighlighted)
        {
            // Add and draw an outline enclosing all the drawn shapes to highlight feature
            GeneralPath featureGp = new GeneralPath();
            for (Shape shape : drawList)
                featureGp.append(shape, false);
            g2.setColor(new Color(0, 0, 1, 0.2f));
            g2.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(featureGp);
            g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(featureGp);
            g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(featureGp);
        }
        for (int index = 0; index < fillList.size(); ++index)
        {
            g2.setPaint(fillColorList.get(index));
            Rectangle2D bounds = fillList.get(index).getBounds2D();
            // Fills one unit wide or less are skipped; their outlines are still drawn below as a
            // bounding rectangle.
            if (1 < bounds.getWidth())
            {
                // The clip is restored after each fill so a half-shape clip never affects the next
                // entry.
                Shape saveClip = g2.getClip();
                Shape clip = clipList.get(index);
                if (clip != null)
                    g2.clip(clip);
                g2.fill(fillList.get(index));
                g2.setClip(saveClip);
            }
        }
        for (int index = 0; index < drawList.size(); ++index)
        {
            g2.setPaint(drawColorList.get(index));
            g2.setStroke(drawStrokeList.get(index));
            Shape shape = drawList.get(index);
            Rectangle2D bounds = shape.getBounds2D();
            if (1 < bounds.getWidth())
            {
                g2.draw(shape);
            }
            else
            {
                // A sliver narrower than one unit is outlined as its bounds rectangle.
                boundsRect.setFrame(bounds);
                g2.draw(boundsRect);
            }
        }
        if (name == null)
        {
            g2.setTransform(at);
            return;
        }
        GlyphVector glyphVector = renderSettings.font.createGlyphVector(g2.getFontRenderContext(), name);
        if (isHighlighted)
        {
            // The white box goes under the name in OVER mode, or in BEFORE mode when the name had
            // to be moved onto the feature.
            boolean drawHighlighted = renderSettings.nameMode == FeatureNameMode.OVER
                    || (renderSettings.nameMode == FeatureNameMode.BEFORE && !keptOnFeatureShape);
            if (drawHighlighted)
            {
                Rectangle2D nameBounds = glyphVector.getLogicalBounds();
                AffineTransform txt = g2.getTransform();
                // Logical bounds are relative to the text origin, so translating to the name
                // position lines the box up with the drawn glyphs.
                g2.translate(nameX, nameY);
                g2.setColor(Color.WHITE);
                g2.fill(nameBounds);
                HighlightTools.highlight(g2, nameBounds);
                g2.setTransform(txt);
            }
        }
        g2.setColor(nameColor);
        g2.drawGlyphVector(glyphVector, nameX, nameY);
        g2.setTransform(at);
    }

    private void setLists(FeatureInfo featureInfo, float minX, float maxX, FontRenderContext frc, double p0, List<Double> blockDescentList)
    {
        // Set lists of shapes, colors and strokes that decide how a feature is drawn
        fillList.clear();
        clipList.clear();
        fillColorList.clear();
        drawList.clear();
        drawColorList.clear();
        drawStrokeList.clear();
        // Left null unless a name mode shows labels, which makes drawFeature skip the label.
        name = null;

        // Find start and end x coordinates
        Region region = featureInfo.region;
        float startX = (float)featureBoxTool.getStartCoordinate(region);
        float endX = (float)featureBoxTool.getEndCoordinate(region);
        // The midpoint splits the gradient into its two halves and is also where the clips are
        // cut.
        float mx = (startX + endX) / 2;

        // Color
        GradientPaint minusGP = null;
        Paint color;
        // With a gradient, color goes from lighter to the base colour across the left half and
        // minusGP from the base to darker across the right half.
        if (!simple)
        {
            if (renderSettings.gradient)
            {
                color = new GradientPaint(startX, 0, getColor(ColorTools.getLighter(featureInfo.color)), mx, 0, getColor(featureInfo.color));
                minusGP = new GradientPaint(mx, 0, getColor(featureInfo.color), endX, 0, getColor(ColorTools.getDarker(featureInfo.color)));
            }
            else
                color = getColor(featureInfo.color);
        }
        else
            color = getColor(featureInfo.color);

        // Make x coordinates for connecting line
        float connectStart = 0;
        float connectEnd = 0;

        boolean firstInterval = true;
        Stroke stroke = BASIC_STROKE_1;
        Stroke stroke2 = BASIC_STROKE_2;

        // A gapped region is drawn as one block from first to last position when there are fewer
        // than two units per interval; e.g. 5 intervals over 8 units gives 8 < 10.
        if (1 < region.numIntervals())
        {
            if ((endX - startX) < 2 * region.numIntervals())
            {
                // Too little room to show the gaps: draw the feature as one continuous region
                region = new Region(region.getFirstPos(), region.getLastPos(), region.getStrand());
            }
        }
        Iterator<Interval> intervalIter = region.getIntervalIterator();
        while (intervalIter.hasNext())
        {
            Interval interval = intervalIter.next();
            Shape shape = featureBoxTool.getFeatureBox(interval, region.getStrand(), firstInterval, !intervalIter.hasNext(), blockDescentList);
            // When mx lies within 10000 of p0 the shape is filled twice, clipped at mx by
            // rectangles 100000 wide and 200 high; otherwise a single unclipped fill uses the half
            // gradient on p0's side.
            if (minusGP != null)
            {
                if ((p0 - 10000 < mx) && (mx < p0 + 10000))
                {
                    // Middle close to the visible area: fill both halves, clipped at the middle
                    fillColorList.add(color);
                    fillList.add(shape);
                    clipList.add(new Rectangle2D.Double((mx - 100000.0), -100, 100000, 200));
                    fillColorList.add(minusGP);
                    fillList.add(shape);
                    clipList.add(new Rectangle2D.Double((mx), -100, 100000, 200));
                }
                else if (mx < p0)
                {
                    // Middle far to the left of the visible area
                    fillColorList.add(minusGP);
                    fillList.add(shape);
                    clipList.add(null);
                }
                else
                {
                    // Middle far to the right of the visible area
                    fillColorList.add(color);
                    fillList.add(shape);
                    clipList.add(null);
                }
            }
            else
            {
                // No gradient
                fillColorList.add(color);
                fillList.add(shape);
                clipList.add(null);
            }

            // The outline colour also goes through getColor, so transparency and pale apply to it.
            if (renderSettings.isSelection)
                drawColorList.add(SelectionTools.getSelectionFrameColor(drawingContext));
            else
                drawColorList.add(getColor(Color.BLACK));

            drawStrokeList.add(stroke);
            drawList.add(shape);
            GeneralPath extraShape = featureBoxTool.getExtraShape();
            if (extraShape != null)
            {
                // The extra shape reuses the colour of the box just added.
                drawColorList.add(drawColorList.get(drawColorList.size()-1));
                drawStrokeList.add(stroke);
                drawList.add(extraShape);
            }

            // The first interval has no connector; it records both ends so later intervals connect
            // from its end and labels can anchor to its start.
            if (firstInterval)
            {
                connectStart = featureBoxTool.getStartX();
                connectEnd = featureBoxTool.getEndX();
                firstInterval = false;
                continue;
            }

            if (renderSettings.connect)
            {
                drawColorList.add(drawColorList.get(drawColorList.size()-1));
                drawStrokeList.add(stroke2);
                // Connects the previous interval's end to this one's start; after the loop
                // connectEnd is the last box's end.
                drawList.add(drawConnect(connectEnd, featureBoxTool.getStartX(), drawMinus));
            }
            connectEnd = featureBoxTool.getEndX();
            firstInterval = false;
        }

        // NONE and STACKED draw no label here, so returning keeps name null.
        boolean showName = renderSettings.nameMode != FeatureNameMode.NONE
                && renderSettings.nameMode != FeatureNameMode.STACKED;

        boolean minusStrand = featureInfo.region.getStrand() == Region.STRAND_MINUS;

        // Name
        if (!showName)
            return;
        name = featureInfo.feature.getName();
        name = StringTools.truncate(name, 35);

        // Measuring "X" gives a line height that does not depend on the name's letters.
        GlyphVector glyphVector = renderSettings.font.createGlyphVector(frc, "X");
        float ny;
        if (renderSettings.nameMode == FeatureNameMode.OVER)
        {
            // OVER places the text just past the box edge at halfWidth: below y 0 when drawMinus,
            // above otherwise; other modes centre it on y 0.
            if (drawMinus)
                ny = -(float)glyphVector.getLogicalBounds().getMinY() + renderSettings.halfWidth;
            else
                ny = -(float)glyphVector.getLogicalBounds().getMaxY() - renderSettings.halfWidth;
        }
        else
            ny = -(float)glyphVector.getLogicalBounds().getCenterY();

        // Find name position
        glyphVector = renderSettings.font.createGlyphVector(frc, name);
        float nameWidth = (float)glyphVector.getLogicalBounds().getWidth();
        // Plus strand BEFORE puts the name ending 1 left of the start; plus strand otherwise
        // starts 1 inside the start; minus strand BEFORE starts 1 right of the end; minus strand
        // otherwise ends 1 inside the end.
        boolean leftAlign = minusStrand ^ (renderSettings.nameMode == FeatureNameMode.BEFORE);
        float nx = 1;
        if (leftAlign)
            nx = -nameWidth - 1;

        if (minusStrand)
            nx += connectEnd;
        else
            nx += connectStart;

        // Set to true below if the name had to be moved to stay within the visible area
        keptOnFeatureShape = false;

        // The right limit is applied first, so a name wider than the visible range ends up pinned
        // to minX; e.g. minX 0, maxX 100, width 50, nx 80: 131 > 100 gives nx 49.
        float ex = nx + nameWidth + 1;
        if (ex > maxX)
        {
            // End of name is beyond the end of the visible area
            nx = maxX - nameWidth - 1;
            keptOnFeatureShape = true;
        }
        if (nx - 1 < minX)
        {
            // Start of name is before the beginning of the visible area
            nx = minX + 1;
            keptOnFeatureShape = true;
        }

        // The flag is a box from the name's start-1 to end+1 between y -15 and -30, mirrored when
        // drawMinus, with a curved stalk down to the box edge at the feature start, or end on the
        // minus strand, clamped to the visible range.
        if (renderSettings.nameMode == FeatureNameMode.FLAG)
        {
            // Find start x position
            float x1 = Math.max(connectStart, minX);
            float x2 = nx - 1;
            float x3 = nx + nameWidth + 1;

            // Swap for minus strand
            if (minusStrand)
            {
                x1 = Math.min(connectEnd, maxX);
                float tmp = x2;
                x2 = x3;
                x3 = tmp;
            }

            // Find y coordinates
            float y = -renderSettings.halfWidth;
            float y2 = -15;
            float y3 = -30;

            if (drawMinus)
            {
                y = -y;
                y2 = -y2;
                y3 = -y3;
            }

            // Create path
            GeneralPath flag = new GeneralPath();
            flag.moveTo(x2, y2);
            flag.lineTo(x3, y2);
            flag.lineTo(x3, y3);
            flag.lineTo(x2, y3);
            flag.lineTo(x2, y2);
            fillColorList.add(getPaleColor(featureInfo.color));
            // The fill is cloned before the curve is appended, so only the outline includes the
            // stalk.
            fillList.add((GeneralPath)flag.clone());
            clipList.add(null);
            flag.curveTo(x2, y, x1, y2, x1, y);
            drawList.add(flag);
            // Takes the first interval's outline colour.
            drawColorList.add(drawColorList.get(0));
            drawStrokeList.add(BASIC_STROKE_1);

            // Moves the text baseline offset to the flag's middle height, -22.5 or 22.5.
            ny += (y2 + y3) / 2;
        }

        nameX = nx;
        nameY = ny;

        // OVER and FLAG labels use unmodified black; other modes use the first outline colour,
        // which already carries transparency and pale.
        if (renderSettings.nameMode != FeatureNameMode.OVER)
        {
            if (renderSettings.nameMode != FeatureNameMode.FLAG)
            {
                nameColor = drawColorList.get(0);
                return;
            }
        }
        nameColor = Color.BLACK;
    }

    /**
     * A tent from start to end peaking at the midpoint, halfWidth + topDist from y 0, above the
     * boxes or below when minus; e.g. halfWidth 5, topDist 4, 10 to 30 gives (10,-5), (20,-9),
     * (30,-5).
     */
    private Shape drawConnect(float start, float end, boolean minus)
    {
        GeneralPath exons = new GeneralPath();
        float top = renderSettings.halfWidth + renderSettings.topDist;
        if (minus)
        {
            exons.moveTo(start, renderSettings.halfWidth);
            exons.lineTo((start + end) / 2, top);
            exons.lineTo(end, renderSettings.halfWidth);
            return exons;
        }
        exons.moveTo(start, -renderSettings.halfWidth);
        exons.lineTo((start + end) / 2, -top);
        exons.lineTo(end, -renderSettings.halfWidth);
        return exons;
    }

    public void setDrawMinus(boolean state)
    {
        this.drawMinus = state;
    }

    public void setSimple(boolean state)
    {
        this.simple = state;
    }

    /**
     * Only affects colours from getColor; the FLAG fill is always pale.
     */
    public void setPale(boolean state)
    {
        this.isPale = state;
    }

    public void setRenderSettings(FeatureRenderSettings renderSettings)
    {
        this.renderSettings = renderSettings;
    }

    private Color getColor(Color c)
    {
        // Transparency below 1 replaces the colour's alpha instead of multiplying it.
        if (renderSettings.transparency < 1.0)
        {
            float[] comp = c.getRGBColorComponents(null);
            c = new Color(comp[0], comp[1], comp[2], renderSettings.transparency);
        }
        if (isPale)
            return getPaleColor(c);
        return c;
    }

    /**
     * Moves each RGB channel 70% of the way to white and keeps alpha; e.g. 0.5 becomes 0.85 and 0
     * becomes 0.7.
     */
    private Color getPaleColor(Color c)
    {
        float[] comp = c.getRGBComponents(null);
        return new Color((0.7f + 0.3f * comp[0]), (0.7f + 0.3f * comp[1]), (0.7f + 0.3f * comp[2]), comp[3]);
    }
}
