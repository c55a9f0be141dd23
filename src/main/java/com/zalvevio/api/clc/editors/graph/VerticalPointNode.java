package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * 
 * Draws the points of a data series as dots. Data series coordinates are
 * mapped to draw coordinates using the origin and the unit step sizes of the
 * axes.
 * 
 */
public class VerticalPointNode extends ChildDrawingNode implements
        GraphContentInterface {
    protected DataSeries dataSeries;
    protected DefaultSingleSeriesSidePanelModel model;
    protected AxisRange horRange, verRange;
    protected DrawingContext drawingContext;
    protected DotType commonDotType;
    protected Color commonDotColor;

    private double originX;
    private double originY;
    private double stepSizeX;
    private double stepSizeY;

    /**
     * These are used to speed up conversion from data series coordinates to
     * screen coordinates
     */
    private double originXscaleX = originX * scaleX;
    private double originYscaleY = originY * scaleY;
    private double stepSizeXscaleX = stepSizeX * scaleX;
    private double stepSizeYscaleY = stepSizeY * scaleY;

    /**
     * The index of the first and last visible point in the current render
     * area. Used by the mouse listener.
     */
    protected int firstVisible, lastVisible;

    /**
     * The step between successive points that are drawn and checked when
     * looking for the dot that the mouse pointer is inside.
     */
    protected int step = 1;

    /**
     * Used for creating strings from numbers
     */
    protected final NumberFormat nf = NumberFormat.getNumberInstance();

    private static final String numberPattern = "";

    /**
     * The position of the last drawn dot. Set to very low value at
     * construction and before each drawing.
     */
    private int lastDrawnX, lastDrawnY;

    public VerticalPointNode(final DataSeries dataseries,
            final AxisRange horRange, final AxisRange verRange,
            final DefaultSingleSeriesSidePanelModel model) {
        this(dataseries, horRange, verRange, model, null);
    }

    public VerticalPointNode(final DataSeries dataSeries,
            final AxisRange horRange, final AxisRange verRange,
            final DefaultSingleSeriesSidePanelModel model,
            final DrawingContext drawingContext) {
        super();
        if (nf instanceof DecimalFormat) {
            ( (DecimalFormat) nf ).applyPattern(numberPattern);
        }
        lastDrawnX = Integer.MIN_VALUE;
        lastDrawnY = Integer.MIN_VALUE;
        this.dataSeries = dataSeries;
        this.horRange = horRange;
        this.verRange = verRange;
        this.model = model;
        this.drawingContext = drawingContext;
        if ( drawingContext != null ) {
            addMouseListener(dataSeries, drawingContext);
        }
    }

    // -------------- Mouse listener code -------------------------------

    protected void addMouseListener(final DataSeries ds,
            final DrawingContext drawingContext) {
        addMouseInputListener(new MouseInputAdapter() {
            private static final String tooltipSeparator = "";

            @Override
            public void mouseMoved(final MouseEvent e) {
                final ClcMouseEvent ce = (ClcMouseEvent) e;
                final double x = ce.getDoubleX();
                final double y = ce.getDoubleY();
                // find closest point by brute force search (will be called
                // frequently)
                int index = -1;
                double minDistance = 8;
                for ( int i = firstVisible; i <= lastVisible; i += step ) {
                    final double dist = Math.hypot(x
                            - getDrawXForDataSeriesX(ds.getX(i)), y
                            - getDrawYForDataSeriesY(ds.getY(i)));
                    if ( dist < minDistance ) {
                        minDistance = dist;
                        index = i;
                    }
                }
                if ( index != -1 ) {
                    // add tooltip for label
                    drawingContext.setToolTip(this, e.getX(), e.getY() - 25,
                            getToolTipText(index));
                } else {
                    // Remove label
                    drawingContext.removeToolTip(this);
                }
            }

            /**
             * Gets the tool tip text for the dot with index 'index' in the data
             * series.
             */
            private String getToolTipText(final int index) {
                String tooltip = getToolTip(index);
                if ( tooltip != null ) {
                    tooltip += tooltipSeparator
                            + nf.format(dataSeries.getY(index));
                }
                return tooltip;
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                drawingContext.removeToolTip(this);
            }
        });
    }

    /**
     * 
     * @param x
     *            The x location of the mouse
     * @param y
     *            the y location of the mouse
     * @return the index of the closest drawn point, or -1 if no point is
     *         closer than 8
     */
    public int getIndex(final double x, final double y) {

        // find closest point by brute force search (will be called frequently)
        int index = -1;
        double minDistance = 8;
        for ( int i = firstVisible; i <= lastVisible; i += step ) {
            final double dist = Math.hypot(x
                    - getDrawXForDataSeriesX(dataSeries.getX(i)), y
                    - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if ( dist < minDistance ) {
                minDistance = dist;
                index = i;
            }
        }
        return index;
    }

    public List<Integer> getMultipleIndices(final double x, final double y) {
        final double minDistance = 8;
        final List<Integer> indices = new ArrayList<Integer>();
        for ( int i = firstVisible; i <= lastVisible; i += step ) {
            final double dist = Math.hypot(x
                    - getDrawXForDataSeriesX(dataSeries.getX(i)), y
                    - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if ( dist < minDistance ) {
                indices.add(i);
            }
        }
        return indices;
    }

    // -------------- Methods used for configuring how the dots
    // are drawn -------------------------------

    /**
     * Sets commonDotType and commonDotColor based on any changes to model and
     * repaints.
     */
    public void redraw() {
        commonDotType = getCommonDotType();
        commonDotColor = getCommonDotColor();
        repaint();
    }

    /**
     * If this returns something other than null, the method getDotType is not
     * used, but instead all dots are drawn with the same type.
     */
    protected DotType getCommonDotType() {
        return model.getDotType();
    }

    /**
     * If this returns something other than null, the method getDotColor is not
     * used, but instead all dots are drawn with the same color.
     */
    protected Color getCommonDotColor() {
        return model.getDotColor();
    }

    /**
     * Determines which dot type is used for the point with the index i. Ignored
     * if getCommonDotType does not return null.
     */
    protected DotType getDotType(final int i) {
        return model.getDotType();
    }

    /**
     * Determines which color is used for the point with the index i. Ignored if
     * getCommonDotColor does not return null
     */
    protected Color getDotColor(final int i) {
        return model.getDotColor();
    }

    /**
     * Determines the name of the point with the index i. If this returns !=
     * null, the dot is drawn together with the name.
     */
    protected String getName(final int i) {
        return null;
    }

    /**
     * Determines the tool tip of the point with the index i. If this returns
     * null, no tool tip is shown.
     */
    public String getToolTip(final int i) {
        return null;
    }

    /**
     * Determines the step size when drawing the points. 1, means that all point
     * are drawn.
     */
    protected int getYStep(final double scaleY) {
        return Math.max(1,
                (int) Math.ceil(( dataSeries.getMaxY() - dataSeries.getMinY() )
                        / scaleY));
    }

    // -------------- Method that causes changes in the axes to propagate to
    // this node -----------------------------
    public void setOrigin(final double originX, final double originY) {
        this.originX = originX;
        this.originY = originY;
        originXscaleX = originX * scaleX;
        originYscaleY = originY * scaleY;
    }

    public void setAxes(final AxisNode horAxis, final AxisNode verAxis) {
        stepSizeX = horAxis.getUnitStepSize();
        stepSizeY = verAxis.getUnitStepSize();
        stepSizeXscaleX = stepSizeX * scaleX;
        stepSizeYscaleY = stepSizeY * scaleY;

    }

    // -------------------- The drawing code ---------------------------------
    @Override
    protected final DrawingResult internalDraw(final Graphics2D g,
            final boolean isClipped, final DrawingLayer drawingLayer,
            final double renderLeftX, final double renderTopY,
            final double renderRightX, final double renderBottomY) {
        if ( scaleX <= Math.ceil(renderLeftX)
                || scaleY <= Math.ceil(renderRightX)
                || Math.floor(renderTopY) <= 0
                || Math.floor(renderBottomY) <= 0 ) {
            // Nothing to draw in this render range
            return DrawingResult.NORMAL;
        }
        step = getYStep(scaleY);
        // Compute the range of visible y values
        firstVisible = Math.max(0,
                getDataSeriesYForDrawY(renderBottomY) - step);
        lastVisible = Math.min(dataSeries.getLength() - 1,
                getDataSeriesYForDrawY(renderRightX) + step);
        if ( verRange != null ) {
            firstVisible = Math.max(firstVisible,
                    getIndexForDataSeriesY(verRange.getMin()));
            lastVisible = Math.min(lastVisible,
                    getIndexForDataSeriesY(verRange.getMax()));
        }
        if ( dataSeries.getLength() <= firstVisible ) {
            return DrawingResult.NORMAL;
        }
        draw(g, step, firstVisible, lastVisible);
        return DrawingResult.NORMAL;
    }

    protected void draw(final Graphics2D g, final int step, final int first,
            final int last) {
        if ( commonDotType == DotType.NONE ) {
            return;
        }
        final AffineTransform tf = g.getTransform();
        lastDrawnX = Integer.MIN_VALUE;
        lastDrawnY = Integer.MIN_VALUE;
        if ( commonDotColor != null ) {
            g.setColor(commonDotColor);
        }
        int i = first;
        // Only filter by the horizontal range if the data series exceeds it
        if ( horRange != null
                && ( dataSeries.getMinX() < horRange.getMin() || horRange
                        .getMax() < dataSeries.getMaxX() ) ) {
            for ( ; i <= last; i += step ) {
                final double x = dataSeries.getX(i);
                if ( !( x < horRange.getMin() )
                        && !( horRange.getMax() < x ) ) {
                    drawDot(g, tf, i);
                }
            }
        } else {
            for ( ; i <= last; i += step ) {
                drawDot(g, tf, i);
            }
        }
    }

    protected void drawDot(final Graphics2D g, final AffineTransform tf,
            final int i) {
        final double dotX = getDrawXForDataSeriesX(dataSeries.getX(i));
        final double dotY = getDrawYForDataSeriesY(dataSeries.getY(i));
        // Skip the dot if it lands on the same pixel as the previously drawn
        // dot.
        if ( ( (int) dotX == lastDrawnX ) && ( (int) dotY == lastDrawnY ) ) {
            return;
        }
        lastDrawnX = (int) dotX;
        lastDrawnY = (int) dotY;
        g.translate(dotX, dotY);
        final DotType dotType = commonDotType == null ? getDotType(i)
                : commonDotType;
        if ( commonDotColor == null ) {
            g.setColor(getDotColor(i));
        }
        final String name = getName(i);
        if ( name == null ) {// The most common case
            dotType.draw(g);
        } else {
            dotType.draw(g, name);
        }
        g.setTransform(tf);
    }

    // -------------------------- Conversion methods
    // ---------------------------------------

    /**
     * Binary search for the index in the data series whose draw y coordinate
     * corresponds to the given draw y coordinate: returns the first index
     * whose draw y coordinate is not greater than drawY.
     */
    protected int getDataSeriesYForDrawY(final double drawY) {
        int lower = 0;
        int upper = dataSeries.getLength();
        while ( lower < upper ) {
            final int mid = ( lower + upper ) / 2;
            final double drawMid = getDrawYForDataSeriesY(dataSeries.getY(mid));
            if ( drawY < drawMid ) {
                lower = mid + 1;
            } else {
                upper = mid;
            }
        }
        return lower;
    }

    /**
     * Binary search for the first index whose y value is not less than
     * yValue.
     */
    protected int getIndexForDataSeriesY(final double yValue) {
        int lower = 0;
        int upper = dataSeries.getLength();
        while ( lower < upper ) {
            final int mid = ( lower + upper ) / 2;
            if ( dataSeries.getY(mid) < yValue ) {
                lower = mid + 1;
            } else {
                upper = mid;
            }
        }
        return lower;
    }

    /**
     * Converts a data series x value to a draw x coordinate.
     */
    protected double getDrawXForDataSeriesX(final double x) {
        return originXscaleX + ( x * stepSizeXscaleX );
    }

    /**
     * Converts a data series y value to a draw y coordinate.
     */
    protected double getDrawYForDataSeriesY(final double y) {
        return originYscaleY - ( y * stepSizeYscaleY );
    }

    /**
     * The inverse of the getDrawXForDataSeriesX method.
     */
    protected double reverseDataSeriesXForDrawX(final double x) {
        return ( x - originXscaleX ) / stepSizeXscaleX;
    }

    /**
     * The inverse of the getDrawYForDataSeriesY method.
     */
    protected double reverseDataSeriesYForDrawY(final double y) {
        return ( originYscaleY - y ) / stepSizeYscaleY;
    }

}
