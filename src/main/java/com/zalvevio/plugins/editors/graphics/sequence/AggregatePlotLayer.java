/*
 * Draws one numeric track of a sequence editor as a line plot, box plot or colour bands, under the
 * min/max labels drawn by the parent layer. internalDraw first lets the label layer draw. It then
 * picks a band width from the horizontal scale, snaps the visible range to that band grid, clips
 * to the sequence extent and dispatches on the info provider's show mode. Subclasses supply the
 * sample count and value range, and may override the per-band hooks, whose defaults yield NaN, the
 * mid-range, gray and flat min/avg/max. Values map to y as h*(1-(v-min)/(max-min)), so larger
 * values sit higher.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.PlotInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public abstract class AggregatePlotLayer extends NameLabelLayer {

    /**
     * Returned by getEditor for the label layer, and asked whether output is PDF when colour bands
     * are drawn.
     */
    private final SequenceTypeEditor editor;
    /**
     * Source of graph height, colour, show mode, supported aggregates and label formatting; it is
     * read on every draw, so changes show on the next repaint.
     */
    private final PlotInfoProvider infoProvider;

    /**
     * Constructor.
     *
     * @param editor
     * @param currentPositionProvider
     * @param referencePositionProvider
     * @param infoProvider
     */
    public AggregatePlotLayer(SequenceTypeEditor editor, PositionProvider currentPositionProvider, PositionProvider referencePositionProvider, PlotInfoProvider infoProvider) {
        // Passes 0 and the graph height from the info provider as the last two arguments of the
        // label layer's constructor.
        super(currentPositionProvider, referencePositionProvider, 0, infoProvider.getGraphHeight().getHeight());
        this.editor = editor;
        this.infoProvider = infoProvider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean isPdf, DrawingLayer editor, int start, int end, double offset) {
        // Labels are drawn before the plot; a range with start equal to end then draws nothing
        // more.
        super.internalDraw(g, isPdf, editor, start, end, offset);
        if (start == end) {
            return DrawingResult.NORMAL;
        }
        // Below this scale each band would be far under a pixel, so the whole range is drawn as
        // one solid block.
        if (getScaleX() < 0.00002) {
            drawZoomedOut(g, start, end, offset);
            return DrawingResult.NORMAL;
        }

        final float h = infoProvider.getGraphHeight().getHeight();
        final InfoProviderConstants.ShowMode showMode = infoProvider.getShowMode();

        // Line and box plots get a light gray backdrop over the drawn range; colour bands cover
        // the area themselves.
        if (showMode == InfoProviderConstants.ShowMode.MODE_LINE_PLOT || showMode == InfoProviderConstants.ShowMode.MODE_BOX_PLOT) {
            g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            GeneralPath path =new GeneralPath();
            path.moveTo((float) (currentPositionProvider.getCoordinate(start, scaleX) - offset), h);
            path.lineTo((float) (currentPositionProvider.getCoordinate(end, scaleX) - offset), h);
            path.lineTo((float) (currentPositionProvider.getCoordinate(end, scaleX) - offset), 0);
            path.lineTo((float) (currentPositionProvider.getCoordinate(start, scaleX) - offset), 0);
            g.setColor(new Color(0.9f,0.9f,0.9f));
            g.fill(path);
        }

        // Band width in samples so each band spans about 0.2 units on screen, or 1 unit for PDF;
        // e.g. scaleX 0.05 gives ceil(0.2/0.05) = 4, or 20 for PDF.
        final int bandWidth = isPdf ? (int) Math.ceil(1 / scaleX) : (int) Math.ceil(0.2 / scaleX);

        // round down to grid:
        final int box_start_cand = (start - 1) / bandWidth * bandWidth;
        // E.g. start 10, width 4 gives 9/4*4 = 8; with width 1 and start 0 the result is -1, which
        // the clamp raises to 0.
        final int box_start = box_start_cand < 0 ? 0 : box_start_cand;

        // Adding width-1 before the integer division rounds end up to the next band boundary.
        int max_cand = end + bandWidth - 1;

        // round up max to grid:
        int box_end = max_cand / bandWidth * bandWidth;
        // E.g. end 21, width 4 gives box_end 24; if the data has 24 or fewer samples it steps back
        // to 20 so the last band starts inside the data.
        if (box_end >= getSampleCount()) {
            box_end -= bandWidth;
        }

        // Limits drawing to the sequence's horizontal extent; the ±20000 height leaves vertical
        // drawing effectively unbounded.
        applyClip(g, offset);

        final Set<Aggregate> aggregates;

        // With one sample per band there is nothing to aggregate, so the line plot falls back to a
        // single profile from getCenterValue.
        if (bandWidth == 1) {
            aggregates = EnumSet.noneOf(Aggregate.class);
        } else {
            aggregates = infoProvider.getSupportedAggregates();
        }

        if (showMode == InfoProviderConstants.ShowMode.MODE_BOX_PLOT) {
            drawBoxPlot(g, box_start, box_end, offset, bandWidth);

        } else if (showMode == InfoProviderConstants.ShowMode.MODE_LINE_PLOT) {
            drawAggregatePlot(g, box_start, box_end, offset, bandWidth, aggregates);

        } else if (showMode == InfoProviderConstants.ShowMode.MODE_COLORS) {
            drawColorBands(g, box_start, box_end, offset, bandWidth);
        }
        // Top and bottom border lines are drawn last so they sit on top of the plot.
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1));
        GeneralPath path = new GeneralPath();

        path.moveTo((float) (currentPositionProvider.getCoordinate(start, scaleX) - offset), h);
        path.lineTo((float) (currentPositionProvider.getCoordinate(end, scaleX) - offset), h);
        path.moveTo((float) (currentPositionProvider.getCoordinate(start, scaleX) - offset), 0);
        path.lineTo((float) (currentPositionProvider.getCoordinate(end, scaleX) - offset), 0);
        g.draw(path);
        return DrawingResult.NORMAL;
    }

    /**
     * Uses the band-snapped range, with one vertex per band at its centre coordinate.
     */
    private void drawAggregatePlot(Graphics2D g, int start, int end, double offset, int bandWidth, Set<Aggregate> aggregates) {
        final float h = infoProvider.getGraphHeight().getHeight();
        final Color graphColor = infoProvider.getGraphColor();

        g.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        final float minValue = getMinValue();
        final float dY =  getMaxValue() - minValue;

        // The min/avg/max view needs all three aggregates; with any missing, or at band width 1, a
        // single filled profile is drawn instead.
        if (!aggregates.containsAll(EnumSet.of(Aggregate.MINIMUM, Aggregate.AVERAGE, Aggregate.MAXIMUM))) {
            GeneralPath path = new GeneralPath();
            // Starting and ending the path on the baseline h lets fill close it into an area under
            // the curve.
            path.moveTo((float) (currentPositionProvider.getCenterCoordinate(start, scaleX) - offset), h);
            for (int s = start; s <= end; s += bandWidth) {
                final float y = h * (1 - (getCenterValue(s, bandWidth) - minValue) / dY);
                path.lineTo((float) (currentPositionProvider.getCenterCoordinate(s, scaleX) - offset), y);
            }

            path.lineTo((float) (currentPositionProvider.getCenterCoordinate(end, scaleX) - offset), h);
            g.setColor(graphColor);
            g.fill(path);
            g.setColor(Color.BLACK);
            g.draw(path);
        } else {
            GeneralPath minPath = new GeneralPath();
            GeneralPath avgPath = new GeneralPath();
            GeneralPath maxPath = new GeneralPath();

            minPath.moveTo((float) (currentPositionProvider.getCenterCoordinate(start, scaleX) - offset), h);
            avgPath.moveTo((float) (currentPositionProvider.getCenterCoordinate(start, scaleX) - offset), h);
            maxPath.moveTo((float) (currentPositionProvider.getCenterCoordinate(start, scaleX) - offset), h);

            // One map is reused for all bands; fillAggregates overwrites its three entries each
            // time.
            final Map<Aggregate, Float> map = new EnumMap<Aggregate, Float>(Aggregate.class);

            for (int s = start; s <= end; s += bandWidth) {
                fillAggregates(s, s + bandWidth, map);
                final float minV = (map.get(Aggregate.MINIMUM) - minValue) / dY;
                final float minAv = (map.get(Aggregate.AVERAGE) - minValue) / dY;
                final float minMx = (map.get(Aggregate.MAXIMUM) - minValue) / dY;

                final float minY = h * (1 - minV);
                final float avgY = h * (1 - minAv);
                final float maxY = h * (1 - minMx);

                minPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(s, scaleX) - offset), minY);
                avgPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(s, scaleX) - offset), avgY);
                maxPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(s, scaleX) - offset), maxY);
            }

            minPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(end, scaleX) - offset), h);
            avgPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(end, scaleX) - offset), h);
            maxPath.lineTo((float) (currentPositionProvider.getCenterCoordinate(end, scaleX) - offset), h);
            // The max area is filled in a brighter colour first, then the min area over it in the
            // graph colour, so only the strip between min and max stays bright; the average is
            // only stroked in gray.
            g.setColor(graphColor.brighter());

            g.fill(maxPath);

            g.setColor(graphColor);
            g.fill(minPath);

            g.setColor(Color.BLACK);
            g.draw(maxPath);
            g.draw(minPath);
            g.setColor(Color.GRAY);
            g.draw(avgPath);
        }
    }

    /**
     * Clip width is the sequence end coordinate, shifted left by the scroll offset.
     */
    private void applyClip(Graphics2D g, double offset) {
        g.clip(new Rectangle2D.Double(-offset, -20000, currentPositionProvider.getEndCoordinate(scaleX), 40000));
    }

    private void drawColorBands(Graphics2D g, int start_plus, int end_plus, double offset, int bandWidth) {
        final float h = infoProvider.getGraphHeight().getHeight();
        // Antialiasing is turned off so neighbouring bands meet without blended seams; the
        // previous hint is put back at the end.
        Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // Stops before a band whose far edge would pass end_plus, so partial bands are never
        // drawn.
        for (int s = start_plus; s + bandWidth <= end_plus; s += bandWidth) {
            float x1 = (float) (currentPositionProvider.getCenterCoordinate(s, scaleX) - offset);
            float x2 = (float) (currentPositionProvider.getCenterCoordinate(s + bandWidth, scaleX) - offset);
            Color bandColor1 = getBandColor(s, bandWidth);
            Color bandColor2 = getBandColor(s + 1, bandWidth);
            // On screen one GradientPaint fills the band; for PDF the gradient is built from solid
            // strips instead.
            if (!editor.isPdf()) {
                g.setPaint(new GradientPaint(x1, 0, bandColor1, x2, 0, bandColor2));
            } else {
                // draw the gradient as thin solid strips
                float[] color1 = bandColor1.getColorComponents(null);
                float[] color2 = bandColor2.getColorComponents(null);
                // Strips are 0.5 wide and the last one is cut at x2.
                float gradientSegment = 0.5f;
                for (float x = x1; x < x2; x += gradientSegment) {
                    float endd = x + gradientSegment > x2 ? x2 : x + gradientSegment;
                    // Weight of the first colour at the strip's midpoint; e.g. x1 0, x2 2, first
                    // strip 0 to 0.5 gives f = (2-0.25)/2 = 0.875.
                    float f = (x2 - (x + endd) / 2) / (x2 - x1);
                    g.setColor(new Color(color1[0] * f + color2[0] * (1 - f), color1[1] * f + color2[1] * (1 - f), color1[2] * f + color2[2] * (1 - f)));
                    GeneralPath path = new GeneralPath();
                    path.moveTo(x, 0);
                    path.lineTo(x, h);
                    path.lineTo(endd, h);
                    path.lineTo(endd, 0);
                    path.closePath();
                    g.fill(path);
                }
                // Skips the single gradient-filled rectangle below, which only the screen path
                // uses.
                continue;
            }
            GeneralPath path = new GeneralPath();
            path.moveTo(x1, 0);
            path.lineTo(x1, h);
            path.lineTo(x2, h);
            path.lineTo(x2, 0);
            path.closePath();
            g.fill(path);
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

    /**
     * Draws one bar per band from the baseline up to the band's value.
     */
    private void drawBoxPlot(Graphics2D g, int boxStart, int boxEnd, double offset, int bandWidth) {
        final float h = infoProvider.getGraphHeight().getHeight();
        Color graphColor = infoProvider.getGraphColor();
        g.setStroke(new BasicStroke(0.5f));
        // Each bar is inset by scaleX on both sides, leaving a small gap between neighbouring
        // bars.
        float halfBand = (float) scaleX;

        float min = getMinValue();
        float max = getMaxValue();
        for (int s = boxStart; s <= boxEnd; s += bandWidth) {
            float y = getValueAt(s, bandWidth);

            boolean writeZero = true;
            // Bands with no value (NaN) are left empty.
            if (Float.isNaN(y)) {
                writeZero = false;
            }
            if (writeZero) {
                // E.g. min 0, max 10, h 40 and value 5 give y = 20; the extra half unit then gives
                // 20.5.
                y = h * (1 - (y - min) / (max - min));
                y = y + 0.5f;   // shift down by half a pixel
                // A value below the minimum maps below the baseline and is skipped.
                if (y > h) continue;

                float x1 = (float) (currentPositionProvider.getCoordinate(s, RenderPosition.DIRECTION_FORWARD, scaleX) - offset) + halfBand;
                float x2 = (float) (currentPositionProvider.getCoordinate(s + bandWidth, RenderPosition.DIRECTION_BACKWARD, scaleX) - offset) - halfBand;

                GeneralPath path = new GeneralPath();
                path.moveTo(x1, y);
                path.lineTo(x2, y);
                path.lineTo(x2, h);
                path.lineTo(x1, h);
                path.closePath();
                g.setColor(graphColor);
                g.fill(path);
                g.setColor(Color.BLACK);
                g.draw(path);
            }
        }
    }

    /**
     * Returns the value at position start, when stepping with an increment of bandWith.
     *
     * @return the value or Float.Nan if no value is available at the position
     */
    protected float getValueAt(int start, int bandWidth) {
        // The default returns NaN for every band, so a box plot draws no bars unless a subclass
        // overrides this.
        return Float.NaN;
    }

    protected float getCenterValue(int start, int bandWidth) {
        // The default puts every band at the middle of the value range, giving a flat line.
        return (getMinValue() + getMaxValue()) / 2;
    }

    /**
     * Returns the color to be used when displaying aggregates for a group starting at start and of size bandWidth
     *
     * @return the color in which to display the group
     *
     */
    protected Color getBandColor(int start, int bandWidth) {
        // The default colours every band gray, so colour bands stay uniform unless overridden.
        return Color.GRAY;
    }

    /**
     * Called to fill the aggregates for a band from start to end.
     *
     * @param start the start position
     * @param end the end position of the band
     */
    protected void fillAggregates(int start, int end, Map<Aggregate, Float> map) {
        // The default fills a flat band: minimum, the midpoint of minimum and maximum, and
        // maximum.
        map.put(Aggregate.MINIMUM, getMinValue());
        map.put(Aggregate.AVERAGE, (getMinValue() + getMaxValue()) / 2);
        map.put(Aggregate.MAXIMUM, getMaxValue());
    }

    @Override
    final protected SequenceTypeEditor getEditor() {
        return editor;
    }

    @Override
    final protected InfoProviderConstants.GraphHeight getGraphHeight() {
        return infoProvider.getGraphHeight();
    }

    @Override
    final protected String getUpperLabel() {
        // Both labels are the value range ends, formatted by the info provider.
        return infoProvider.getFormattedValue(getMaxValue());
    }

    @Override
    final protected String getLowerLabel() {
        return infoProvider.getFormattedValue(getMinValue());
    }

    @Override
    final protected boolean shouldShowLabels() {
        // Labels are hidden for the flat graph height and in colour mode.
        if (infoProvider.getGraphHeight() == InfoProviderConstants.GraphHeight.FLAT) {
            return false;
        }
        if (infoProvider.getShowMode() == InfoProviderConstants.ShowMode.MODE_COLORS) {
            return false;
        }
        return true;
    }

    /**
     * Returns the number of samples in the data set.
     */
    abstract protected int getSampleCount();

    /**
     * Returns the minimum value from any one position
     *
     * @return a value
     */
    abstract protected float getMinValue();

    /**
     * Returns the maximum value from any one position
     *
     * @return a value
     */
    abstract protected float getMaxValue();

    @Override
    protected boolean isInside(double x, double y) {
        // A point must also lie horizontally between 0 and the end of the sequence.
        if (super.isInside(x, y)) {
            return x >= 0 && x <= currentPositionProvider.getEndCoordinate(scaleX);
        } else {
            return false;
        }
    }

    /** At very small scales the plot is one band in the graph colour over the drawn range. */
    private void drawZoomedOut(Graphics2D g, int start, int end, double offset) {
        // The drawn width is at least 1 so a tiny range stays visible.
        double x0 = getCurrentPositionProvider().getCoordinate(start, getScaleX()) - offset;
        double x1 = getCurrentPositionProvider().getCoordinate(end, getScaleX()) - offset;
        g.setColor(infoProvider.getGraphColor());
        g.fill(new java.awt.geom.Rectangle2D.Double(x0, 0, Math.max(1, x1 - x0), getGraphHeight().getHeight()));
    }
}
