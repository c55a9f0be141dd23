/*
 * Draws the points of one data series as dots in a graph area and finds which points lie near a
 * mouse position. Data values map linearly to drawing coordinates through an origin and unit step
 * sizes, each premultiplied by the node's scale; setOrigin and setAxes keep those products
 * current. internalDraw computes the visible index range and thinning stride, stores them in
 * fields, and hands them to draw and drawDot. getIndex, getMultipleIndices and the tooltip
 * listener read the same fields, so hit testing only considers points covered by the last paint.
 * Dot type and color come from the side panel model; redraw caches them, and subclasses can
 * override the per-index hooks.
 */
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

/** Internal. */
public class PointNode extends ChildDrawingNode implements GraphContentInterface
{
	/**
	 * Points are read by index; both binary searches below rely on X values being in ascending
	 * order.
	 */
	protected final DataSeries dataSeries;

	protected final DefaultSingleSeriesSidePanelModel model;
    
    protected final AxisRange horRange;

    protected final AxisRange verRange;

    protected DrawingContext drawingContext;

    /**
     * Set by redraw. A null value makes drawDot ask getDotType per index, and NONE makes draw
     * paint nothing.
     */
    protected DotType commonDotType;
	protected Color commonDotColor;

    /**
     * Only its product with scaleX is used for mapping; the raw value is kept for reference.
     */
    private double originX;

    private double originY;
    private double originXscaleX;
    private double originYscaleY;

    /**
     * Draw units per data unit, taken from the axis unit step size.
     */
    private double stepSizeX;
    private double stepSizeY;
    private double stepSizeXscaleX;
    private double stepSizeYscaleY;

    /**
     * Inclusive index range and stride from the last paint. internalDraw writes them, and the hit
     * tests and tooltip listener iterate over them.
     */
    protected int firstVisible;
    protected int lastVisible;
    protected int step = 1;

    /**
     * Shared by all instances; the static block below applies a pattern to it once.
     */
    protected static final NumberFormat nf = NumberFormat.getNumberInstance();
	private static final String sep = "";
	
	static {
		// Only a DecimalFormat accepts a pattern, so any other NumberFormat keeps its locale
		// defaults.
		if (nf instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat)nf;
			df.applyPattern("");
		}
	}

    public PointNode(DataSeries data, AxisRange hor, AxisRange ver, DefaultSingleSeriesSidePanelModel model)
    {
	    // With a null context, no tooltip listener is registered.
	    this(data, hor, ver, model,null);
    }

    public PointNode(DataSeries data, AxisRange hor, AxisRange ver, DefaultSingleSeriesSidePanelModel model, final DrawingContext drawingContext)
    {
        // The products use the fields' current values; setOrigin and setAxes recompute them later.
        this.originXscaleX = originX*scaleX;
        this.originYscaleY = originY*scaleY;
        this.stepSizeXscaleX = stepSizeX*scaleX;
        this.stepSizeYscaleY = stepSizeY*scaleY;
	    this.dataSeries = data;
        this.horRange = hor;
        this.verRange = ver;
        this.model = model;
        this.drawingContext = drawingContext;

	    if (drawingContext != null)
		    addMouseListener(this.dataSeries, drawingContext);
    }

    protected void addMouseListener(final DataSeries data, final DrawingContext drawingContext) {

        final DataSeries tmpDS = data;
        // add mouseListener
        addMouseInputListener(new MouseInputAdapter() {

            private static final String tooltipSep = "";

            public void mouseMoved(MouseEvent e)
            {
                ClcMouseEvent ce = (ClcMouseEvent)e;
                double x = ce.getDoubleX();
                double y = ce.getDoubleY();
                // Points count as hits only if strictly closer than 8 draw units. The nearest one
                // wins, and on a tie the earlier index is kept.
                double hysteresis = 8d;
                double margin = hysteresis;
                int best = -1;
                // Only strided visible indices are tested, so points skipped by thinning can never
                // be hovered.
                for (int i=firstVisible;i<=lastVisible;i+=step) {
                    double dist = Math.hypot(x - getDrawXForDataSeriesX(tmpDS.getX(i)), y - getDrawYForDataSeriesY(tmpDS.getY(i)));
                    if (dist<margin) {
                        margin = dist;
                        best = i;
                    }
                }
                if (best!=-1) {
                    // The tooltip is placed 25 pixels above the cursor, with the text built from
                    // the nearest point.
                    drawingContext.setToolTip(this, e.getX(), e.getY() - 25, getToolTipText(best));
                } else {
                    drawingContext.removeToolTip(this);
                }
            }

            private String getToolTipText(int best) {
                String tt = PointNode.this.getToolTip(best);
                if (tt == null) return null;
                // In a FunctionPlotEditor context only the Y value is appended; otherwise both X
                // and Y are.
                if (drawingContext instanceof FunctionPlotEditor) {
                    return tt + tooltipSep + getFormattedY(best);
                }
                return tt + tooltipSep + getFormattedXandY(best);
            }

            public void mouseExited(MouseEvent e) {
                drawingContext.removeToolTip(this);
            }
        });
    }

	/**
	 * Finds the point closest to the given coordinates. If no point is within range -1 is returned.
	 * @param x Coordinate in the system of this DrawingNode
	 * @param y Coordinate in the system of this DrawingNode
	 * @return The index of the found point
	 */
	public int getIndex(double x, double y) {
        // For example, points at distances 5 and 3 give the index of the second. A point at
        // exactly 8 is not matched.
        double hysteresis = 8d;// TODO Should we scale hysteresis with size of view?
        double margin = hysteresis;
        int best = -1;
        for (int i=firstVisible;i<=lastVisible;i+=step) {
            double dist = Math.hypot(x - getDrawXForDataSeriesX(dataSeries.getX(i)), y - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if (dist<margin) {
                margin = dist;
                best = i;
            }
        }
        return best;
	}

    /**
	 * Finds the points within range of the given coordinates.
	 * @param x Coordinate in the system of this DrawingNode
	 * @param y Coordinate on the system of this DrawingNode
	 * @return The indices of the found points
	 */
	public List<Integer> getMultipleIndices(double x, double y) {
        // Unlike getIndex, this returns every point within range, in ascending index order rather
        // than by distance.
        double hysteresis = 8d;// TODO Should we scale hysteresis with size of view?
        List<Integer> list = new ArrayList<Integer>();
        for (int i=firstVisible;i<=lastVisible;i+=step) {
            double dist = Math.hypot(x - getDrawXForDataSeriesX(dataSeries.getX(i)), y - getDrawYForDataSeriesY(dataSeries.getY(i)));
            if (dist<hysteresis) {
                list.add(i);
            }
        }

        return list;
	}

    protected final String getFormattedY(int index)
    {
        return nf.format(dataSeries.getY(index));
    }

    protected final String getFormattedXandY(int index)
    {
        return "" + nf.format(dataSeries.getX(index)) + sep + nf.format(dataSeries.getY(index)) + "";
    }

    public void redraw()
	{
		// The values are cached before repainting so that drawDot reads the current model
		// settings.
		commonDotType = getCommonDotType();
		commonDotColor = getCommonDotColor();

		repaint();
	}

    /**
	 * Gets the common DootType for this data series.
	 * If all points uses this method should return null.
	 * @return Common dot type
	 */
	protected DotType getCommonDotType()
    {
        DotType ct = model.getDotType();
		return ct;
	}

    protected Color getCommonDotColor()
    {
        return model.getDotColor();
	}

	/**
	 * Gets the dot type for the given index.
	 * Called only when getCommonDotType returns null.
	 * @param index Index
	 * @return Dot type
	 */
	protected DotType getDotType(int index)
    {
        return model.getDotType();
	}

	/**
	 * Get the color for the given index.
	 * Called only when getCommonDotColor returns null.
	 * @param index Index
	 * @return Color
	 */
	protected Color getDotColor(int index)
    {
        return model.getDotColor();
	}

    /**
	 * Gets the name of the dot for the given index.
	 * @param index Index
	 * @return Dot name
	 */
	protected String getName(int index)
    {
        // Returning null makes drawDot use the unnamed draw variant.
        return null;
	}

	public String getToolTip(int index)
	{
		return null;
	}

    protected int getXStep(int pointCount, double width)
    {
	    // The stride makes roughly one point per draw unit of width. For 1000 points over a width
	    // of 300, ceil(3.33) gives 4; over a width of 2000, ceil(0.5) gives 0, which is raised to
	    // 1.
	    return Math.max(1, (int)Math.ceil(pointCount/width));
    }

    public void setOrigin(double originX, double originY)
    {
        this.originX = originX;
        this.originY = originY;
        // The products use scaleX and scaleY as they are at the time of the call.
        this.originXscaleX = originX*scaleX;
        this.originYscaleY = originY*scaleY;
    }

    public void setAxes(AxisNode xAxis, AxisNode yAxis)
    {
        this.stepSizeX = xAxis.getUnitStepSize();
        this.stepSizeY = yAxis.getUnitStepSize();
        this.stepSizeXscaleX = stepSizeX*scaleX;
        this.stepSizeYscaleY = stepSizeY*scaleY;
    }

    protected final DrawingResult internalDraw(Graphics2D g, boolean onScreen, DrawingLayer drawingLayer,
                                               double x1, double x2, double y1, double y2)
    {
	    // Nothing is drawn when the clip lies entirely outside the range 0..scale on either axis,
	    // for example when x1 is at or beyond scaleX.
	    if (scaleX <= Math.ceil(x1) || scaleY <= Math.ceil(y1) || Math.floor(x2) <= 0 || Math.floor(y2) <= 0)
	        return DrawingResult.NORMAL;

		step = getXStep(dataSeries.getLength(), scaleX);
		// The range is widened by one stride on each side so that dots centred just outside the
		// clip are still drawn.
		firstVisible = Math.max(0, getDataSeriesXForDrawX(x1) - step);
		// getDataSeriesXForDrawX can return the length itself, so the upper end is clamped to the
		// last valid index.
		lastVisible = Math.min(dataSeries.getLength()-1, getDataSeriesXForDrawX(x2) + step);

        if (horRange!=null) {
            // The range is narrowed further to the data X limits of horRange.
            firstVisible = Math.max(firstVisible, getIndexForDataSeriesX(horRange.getMin()));
            lastVisible = Math.min(lastVisible, getIndexForDataSeriesX(horRange.getMax()));
        }

        // This is reached when the clip lies entirely right of the last point.
        if (firstVisible>=dataSeries.getLength())
            return DrawingResult.NORMAL;

        draw(g, step, firstVisible, lastVisible);

	    return DrawingResult.NORMAL;
    }

	protected void draw(Graphics2D g, int step, int lowLimit, int highLimit)
    {
        if (commonDotType==DotType.NONE)
            return;

		// The transform is saved so drawDot can restore it after translating to each dot.
		AffineTransform at = g.getTransform();
		if (commonDotColor!=null)
			g.setColor(commonDotColor);

        // Per-point checks run only when the series Y extent exceeds verRange; otherwise every
        // point is already inside. Points exactly on a bound are drawn.
        if (verRange!=null && (dataSeries.getMinY()<verRange.getMin() || verRange.getMax()<dataSeries.getMaxY())) {
            for (int i = lowLimit; i <= highLimit; i += step) {
                double y = dataSeries.getY(i);
                if (verRange==null || !(y < verRange.getMin())) {
                    if (verRange==null || !(verRange.getMax()<y))
                        drawDot(g, at, i);
                }
            }
        } else {
            for (int i = lowLimit; i <= highLimit; i += step) {
                drawDot(g, at, i);
            }
        }
    }

	protected void drawDot(Graphics2D g, AffineTransform at, int i) {
		// Translating to the dot centre lets the DotType draw around the origin.
		g.translate(getDrawXForDataSeriesX(dataSeries.getX(i)), getDrawYForDataSeriesY(dataSeries.getY(i)));
        DotType dotType = commonDotType;
		if (dotType==null) {
			dotType = getDotType(i);
		}
        Color c = commonDotColor;
		if (c==null) {
			c = getDotColor(i);
			// The color is only set per index. A common color was already set once in draw.
			g.setColor(c);
		}
		String name = getName(i);
		if (name==null)
			dotType.draw(g);
		else
			dotType.draw(g, name);
		// Restoring the transform keeps successive translations from accumulating.
		g.setTransform(at);
	}

    /**
     * Binary search for the first index whose drawn X is at least x; it returns the length if
     * there is none. For drawn Xs of 10, 20 and 30 with x = 15, it returns 1.
     */
    protected int getDataSeriesXForDrawX(double x)
    {
        int min = 0;
        int max = dataSeries.getLength();
        while (min < max) {
            int pos = (min+max)/2;
            double xx = getDrawXForDataSeriesX(dataSeries.getX(pos));
            if (xx < x)
                min = pos + 1;
            else
                max = pos;
        }
        return min;
    }

    /**
     * The same search, done on raw data X instead of drawn X.
     */
    protected int getIndexForDataSeriesX(double x)
    {
        int min = 0;
        int max = dataSeries.getLength();
        while (min < max) {
            int pos = (min+max)/2;
            double xx = dataSeries.getX(pos);
            if (xx < x)
                min = pos + 1;
            else
                max = pos;
        }
        return min;
    }

    protected double getDrawXForDataSeriesX(double x) {
        // Y is flipped so larger values appear higher. With an origin product of 100 and a step
        // product of 10, y = 3 maps to 70.
        return originXscaleX + x*stepSizeXscaleX;
    }

    protected double getDrawYForDataSeriesY(double y) {
        return originYscaleY - y*stepSizeYscaleY;
    }

    protected double reverseDataSeriesXForDrawX(double x)
    {
        // Inverse of getDrawXForDataSeriesX, returning a fractional data value.
        return (x -originXscaleX)/stepSizeXscaleX;
    }

    protected double reverseDataSeriesYForDrawY(double y)
    {
        return (originYscaleY - y)/stepSizeYscaleY;
    }
}
