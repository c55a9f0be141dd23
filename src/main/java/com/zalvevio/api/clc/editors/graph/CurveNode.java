/*
 * Draws a data series as a connected line over the points drawn by PointNode, in the color, width
 * and line type read from a FunctionSingleSeriesSidePanelModel during redraw. draw visits samples
 * begin, begin+skip, … up to end and reuses one Line2D for every segment. When a vertical range is
 * set, drawing is clipped to the rectangle of both ranges and segments lying wholly above or below
 * that range are not drawn.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.graphics.DrawingContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 *	A function on a function graph.
 *
 */

public class CurveNode extends PointNode implements GraphContentInterface {

/** Current attributes for curve */
private Color           curveColor;
/**
 * Defaults hold until the first redraw copies the model's settings.
 */
private LineWidth       curveWidth = LineWidth.MEDIUM;
private LineType        curveType = LineType.LINE;

/** Constructor */

public CurveNode(DataSeries ds, FunctionSingleSeriesSidePanelModel model) {
	// Both ranges are null here, so draw takes the unclipped branch.
	super(ds, null, null, model);
}




/**
 *	Constructor 
 *  Used from function graphs
 */

public CurveNode(DataSeries ds,
				AxisRange horRange, AxisRange verRange,
				FunctionSingleSeriesSidePanelModel model) {
	super(ds, horRange, verRange, model);
}




public CurveNode(DataSeries ds,
				AxisRange horRange, AxisRange verRange,
				FunctionSingleSeriesSidePanelModel model,
				DrawingContext context) {
	super(ds, horRange, verRange, model, context);
}




@Override
public void redraw() {
	// Attributes are refreshed before super.redraw so the next draw uses the model's current
	// settings; the cast holds because every constructor takes this model type.
	curveColor = ((FunctionSingleSeriesSidePanelModel) this.model).getLineColor();
	curveWidth = ((FunctionSingleSeriesSidePanelModel) this.model).getLineWidth();
	curveType = ((FunctionSingleSeriesSidePanelModel) this.model).getLineType();
	super.redraw();
}




/** Draw the node */

@Override
protected void draw(Graphics2D graphics, int skip, int begin, int end) {
	// Points are drawn first and remain even when the line type yields no stroke.
	super.draw(graphics, skip, begin, end);
	Stroke stroke = curveType.createStroke(curveWidth);
	if (stroke == null) {
		return; // "none"
	}
	graphics.setColor(curveColor);
	graphics.setStroke(stroke);

    if(verRange != null){
    	// Screen y grows downward, so the top edge uses verRange.getMax(); horRange must be set
    	// whenever verRange is, and Graphics2D.clip intersects with any existing clip.
    	graphics.clip(new Rectangle2D.Double( getDrawXForDataSeriesX(horRange.getMin()),		// clip only if a vertical range is set on this node
                                	    getDrawYForDataSeriesY(verRange.getMax()),
                                	    getDrawXForDataSeriesX(horRange.getMax())-getDrawXForDataSeriesX(horRange.getMin()),
                                	    getDrawYForDataSeriesY(verRange.getMin())-getDrawYForDataSeriesY(verRange.getMax()) ));
    	double fromX = this.dataSeries.getX(begin);
    	double fromY = this.dataSeries.getY(begin);
    	// The first sample is endpoint 1; endpoint 2 is filled on the first pass.
    	Line2D.Double line = new Line2D.Double(
    	                getDrawXForDataSeriesX(fromX),
    	                getDrawYForDataSeriesY(fromY),
    	                0, 0);
    	// loop, replacing the two line ends in turn
    	boolean linehasno = true;
    	// With begin 0 and skip 2: i=2 sets endpoint 2 (segment p0–p2), i=4 replaces endpoint 1
    	// (p4–p2), i=6 replaces endpoint 2 (p4–p6); each segment joins the previous and current
    	// sample.
    	for (int i = begin + skip; i <= end; i += skip) {
    	    double x = dataSeries.getX(i);
    	    double y = dataSeries.getY(i);
    	    if (!linehasno) {
            	line.setLine(getDrawXForDataSeriesX(x),
            		getDrawYForDataSeriesY(y),
            		line.getX2(),
            		line.getY2());
    	    } else {
            	line.setLine(line.getX1(),
            		line.getY1(),
            		getDrawXForDataSeriesX(x),
            		getDrawYForDataSeriesY(y));
    	    }
    	    // skip segments lying wholly above or wholly below the vertical range
    	    int c1 = line.getY1()<getDrawYForDataSeriesY(verRange.getMax())?-1:(line.getY1()==getDrawYForDataSeriesY(verRange.getMax())?0:1);
    	    if(c1<0) c1 = line.getY2()<getDrawYForDataSeriesY(verRange.getMax())?-1:(line.getY2()==getDrawYForDataSeriesY(verRange.getMax())?0:1);
    	    // c1 ends as 1 only when both ends are strictly above the top edge; touching the edge
    	    // still draws.
    	    c1 = c1<0?1:0;
    	    int c2 = line.getY1()>getDrawYForDataSeriesY(verRange.getMin())?1:(line.getY1()==getDrawYForDataSeriesY(verRange.getMin())?0:-1);
    	    if(c2>0) c2 = line.getY2()>getDrawYForDataSeriesY(verRange.getMin())?1:(line.getY2()==getDrawYForDataSeriesY(verRange.getMin())?0:-1);
    	    // c2 ends as 1 only when both ends are strictly below the bottom edge; for example,
    	    // with the bottom at y 200, ends at 210 and 220 skip the segment while 190 and 220
    	    // draw it and the clip trims it.
    	    c2 = c2>0?1:0;
    	    if( c1==0 && c2==0){
    	    	graphics.draw(line);
    	   }
    	    // Toggling alternates which endpoint the next sample overwrites, so the kept endpoint
    	    // is always the previous sample.
    	    linehasno = !linehasno;
    	}

   } else {
    	double fromX = this.dataSeries.getX(begin);
    	double fromY = this.dataSeries.getY(begin);
    	Line2D.Double line = new Line2D.Double(
    	                getDrawXForDataSeriesX(fromX),
    	                getDrawYForDataSeriesY(fromY),
    	                0, 0);

        // loop, replacing the two line ends in turn
        boolean linehasno = true;
	    for (int i = begin + skip; i <= end; i += skip) {
	        double x = dataSeries.getX(i);
            double y = dataSeries.getY(i);
            if (!linehasno) {
	            line.setLine(getDrawXForDataSeriesX(x),
	            	getDrawYForDataSeriesY(y),
	            	line.getX2(),
	            	line.getY2());
            } else {
	            line.setLine(line.getX1(),
	            	line.getY1(),
	            	getDrawXForDataSeriesX(x),
	            	getDrawYForDataSeriesY(y));
            }
            // Without a vertical range every segment is drawn, with no clip or range test.
            graphics.draw(line);
            linehasno = !linehasno;
	    }
    }
}

}
