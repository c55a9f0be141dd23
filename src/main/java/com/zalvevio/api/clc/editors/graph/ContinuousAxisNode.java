/*
 * Draws one continuous axis, horizontal or vertical, whose ticks, positions and labels all come
 * from a ContinuousAxisLayout. The layout must be computed first, because the sizing and drawing
 * steps read its tick count and positions: redraw runs doLayout, stores the zero position, then
 * findBounds, which sizes the label band and places the title. internalDraw then draws the axis
 * line, optional light gray grid lines at major ticks, tick marks, and labels through a reused
 * StringNode for each orientation. With more than BIN_SEARCH_THRESHOLD ticks, two binary searches
 * limit the loop to ticks near the visible range.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

public class ContinuousAxisNode extends AxisNode {

/** Axis tick marks length */
private final static int MAJOR_TICK_LENGTH = 10;
/**
 * Lengths are in drawing units, the same units as scaleX and scaleY; a tick type of 1 makes both
 * negative so ticks point the other way.
 */
private final static int MINOR_TICK_LENGTH = 5;

/** Threshold for when to use binarysearch when drawing axis ticks */
private final static int BIN_SEARCH_THRESHOLD = 30;

/**
 * Dashed stroke used only for the light gray grid lines drawn across the plot at major ticks.
 */
private final static Stroke TICK_LINE_STROKE;

/** The axis layout */
private final ContinuousAxisLayout axisLayout; // non-null

/** Stampers */
private final StringNode labelRubberStampX, labelRubberStampY;  // non-null

/** Label used to measure the height of the horizontal axis labels */
private static final String sampleLabel;

/** Static initializer */
static {
    // decode the sample label
    char[] chars = "".toCharArray();
    // Each character is XORed with a key chosen by its index modulo 5, so the key cycle repeats
    // every five characters.
    for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
            case 0:
                key = 41;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 39;
                break;
            default:
                key = 117;
                break;
        }
        chars[i] = (char) (chars[i] ^ key);
    }
    sampleLabel = new String(chars).intern();
    TICK_LINE_STROKE
        = LineType.SHORT_DASH.createStroke(LineWidth.MEDIUM);
}

/** Constructor */

public ContinuousAxisNode(
		Plot           plot,
		DefaultPlotSidePanelModel model,
		boolean 	   isHorizontal,
		AbstractPlotEditor editor,
		AxisRange      tickRange) {
	// The superclass constructor runs first, so getEditor() is ready for the label stamps created
	// below.
	super(plot, model, isHorizontal, editor);
	// axisLayout must be there in doLayout.
	axisLayout = new ContinuousAxisLayout(plot, isHorizontal, tickRange);		
	labelRubberStampX = new StringNode("", 0.5, 0.0, getEditor().getTextLayoutModel(), getEditor());
    labelRubberStampY = new StringNode("", 1.0, 0.5, getEditor().getTextLayoutModel(), getEditor());
}




/** Compute the axis layout for when the parent node is not null,
 *  that is, setParent has been called.
 */

@Override
public void doLayout() {
	// The layout is computed along the axis's own extent: scaleX for a horizontal axis, scaleY for
	// a vertical one.
	if (isHorizontal) {
		axisLayout.calc(scaleX);
	} else {
		axisLayout.calc(scaleY);
	}
}




/** Computes the bounds of the axis */

@Override
public void redraw(double axisZeroPos) {
    // Layout must come before findBounds, which reads tick count and label strings for the
    // vertical width.
    doLayout();
	this.axisZeroPos = axisZeroPos;
	findBounds();
}




/** Find the bounds of the axis */

protected void findBounds() {
	double majorTickLength = MAJOR_TICK_LENGTH;
	double minorTickLength = MINOR_TICK_LENGTH;
	int tickType = model.getTickType();

	// A negative length adds nothing to the label space, since only Math.max(length, 0) is
	// reserved below.
	if (tickType == 1) {
		majorTickLength*=-1;
		minorTickLength*=-1;
	}
	
	if (isHorizontal) {
	    double bottom = 1.0;
	    // Normalized y is 1 at the bottom; with axisZeroPos 0.25 the axis and title move up to
	    // 0.75.
	    if (model.isHorAxisAtZero()) {
	        bottom -= axisZeroPos;
	    }
	    titleNode.setScalableOffset(0.5, bottom);
	    labelRubberStampX.setString(sampleLabel);
	    // For example, a 12-unit label and outward 10-unit ticks give height 27; inward ticks give
	    // 17.
	    height = 5 + labelRubberStampX.getHeight()
	            +  Math.max(majorTickLength, 0);
	    titleNode.setOffset(0, height);
	} else { // vertical
	    double right = 0;
	    if (model.isVerAxisAtZero()) {
	        right += axisZeroPos;
	    }
	    titleNode.setScalableOffset(right, 0.5);
	    double labelWidth = 0.0;
	    // Only major ticks carry labels, so only their strings are measured to find the widest
	    // one.
	    for (int i = 0; i < axisLayout.getTickCount(); ++i) {
	        if (!axisLayout.isMajor(i)) {
	            continue;
	        }
	        labelRubberStampY.setStringNoRepaint(axisLayout.getString(i));
	        labelWidth = Math.max(labelWidth, labelRubberStampY.getWidth());
	    }
	    // Width is negative because the label band lies left of the axis: for example a 14-unit
	    // title, 30-unit labels and 10-unit ticks give -59.
	    width = -5
	    	- titleNode.getHeight()
	        - labelWidth
	        - Math.max(majorTickLength, 0.0);
	    titleNode.setOffset(width, 0);
	}
}




/** Draw the axis. Called from parent */

@Override
protected DrawingResult internalDraw(
	Graphics2D graphics,
	boolean highlight,
	DrawingLayer layer,
	double minX,                
	double maxX,       
	double minY,                
	double maxY) {
	
    double majorTickLength = ContinuousAxisNode.MAJOR_TICK_LENGTH;
    double minorTickLength = ContinuousAxisNode.MINOR_TICK_LENGTH;
    int tickType = model.getTickType();
    double position;
    int i;
    if (tickType == 1) {
        majorTickLength *= -1;
        minorTickLength *= -1;
    }
    
    if (isHorizontal) { // x axis
        position = 1;
        if (model.isHorAxisAtZero()) {
            position -= axisZeroPos;
        }
            // The axis line is clamped to both the plot extent and the visible minX..maxX
            // interval.
            graphics.draw(new Line2D.Double(Math.max(0, minX), position*scaleY,
                           Math.min(scaleX,maxX), position*scaleY));
	    // No benefit using binarysearch if few ticks, and it simplifies to disable all.
	    int min = 0;
	    int max = axisLayout.getTickCount();
	    // Up to 30 ticks are all looped over; above that the range is narrowed to the visible span
	    // plus one tick of margin on each side.
	    if (max - min > ContinuousAxisNode.BIN_SEARCH_THRESHOLD) {
	        min = Math.max(min, getTickIndexX(minX) - 1);
	        max = Math.min(axisLayout.getTickCount() - 1, getTickIndexX(maxX) + 2);
	    }
	    for(i = min; i < max; ++i) {
	        double tickPosHor = axisLayout.getPosition(i);
	        if (axisLayout.isMajor(i)) {
	            if (model.getTickLines()==1) {
	                // Color and stroke are saved and restored so the tick mark and label after the
	                // grid line use the caller's settings.
	                Color currColor = graphics.getColor();
	                Stroke currStroke = graphics.getStroke();
	                graphics.setColor(Color.LIGHT_GRAY);
	                graphics.setStroke(TICK_LINE_STROKE);
	                graphics.draw(new Line2D.Double(tickPosHor*scaleX, Math.max(0, minY),
	                        tickPosHor*scaleX, Math.min(scaleY, maxY)));
	                graphics.setColor(currColor);
	                graphics.setStroke(currStroke);
	            }
	            graphics.draw(new Line2D.Double(tickPosHor*scaleX, position*scaleY,
	                    tickPosHor*scaleX, position*scaleY+majorTickLength));
	            // The label sits below the tick end for outward ticks, or right at the axis for
	            // inward ones.
	            labelRubberStampX.setOffset(tickPosHor*scaleX, position*scaleY + Math.max(majorTickLength, 0.0));
	            labelRubberStampX.setString(axisLayout.getString(i));
	            // Each label gets its own clone of the current transform.
	            labelRubberStampX.draw(
	                    graphics,
	                    highlight,
	                    layer,
	                    (AffineTransform) graphics.getTransform().clone());
	        } else {
	            graphics.draw(new Line2D.Double(tickPosHor*scaleX, position*scaleY,
	                tickPosHor*scaleX, position*scaleY+minorTickLength));
	        }
	    }
	    
	}
	else { // if on y axis
	    position = 0;
	    if (model.isVerAxisAtZero()) {
	        position += axisZeroPos;
	    }
	    graphics.draw(new Line2D.Double(position*scaleX, Math.max(0, minY),
	    		position*scaleX, Math.min(scaleY, maxY)));
	    // No benefit from using binarysearch if few ticks,and it simplifies to disable all.
	    int min = 0;
	    int max = axisLayout.getTickCount();
	    if (max - min > ContinuousAxisNode.BIN_SEARCH_THRESHOLD) {
	        // Screen y decreases as the tick index rises, so the larger maxY gives the lower bound
	        // index and minY the upper one.
	        min = Math.max(0, getTickIndexY(maxY)-1);
	        max = Math.min(axisLayout.getTickCount()-1,getTickIndexY(minY)+2);
	    }
	    for (i = min; i < max; ++i) {
	        // Layout positions grow upward while screen y grows downward, so the position is
	        // flipped.
	        double tickPosVer = 1-axisLayout.getPosition(i);
	        if (axisLayout.isMajor(i)) {
	            if (model.getTickLines()==1) {
	                Color currColor = graphics.getColor();
	                Stroke currStroke = graphics.getStroke();
	                graphics.setColor(Color.LIGHT_GRAY);
	                graphics.setStroke(TICK_LINE_STROKE);
	                graphics.draw(new Line2D.Double(Math.max(0, minX), tickPosVer*scaleY,
	                        Math.min(scaleX, maxX), tickPosVer*scaleY));
	                graphics.setColor(currColor);
	                graphics.setStroke(currStroke);
	            }
	            graphics.draw(new Line2D.Double(position*scaleX, tickPosVer*scaleY,
	                           position*scaleX-majorTickLength, tickPosVer*scaleY));
	            // The label is placed left of the tick end with a 5-unit gap, matching the spacing
	            // findBounds reserves.
	            labelRubberStampY.setOffset(position*scaleX - Math.max(majorTickLength, 0.0) - 5, tickPosVer*scaleY);
	            labelRubberStampY.setStringNoRepaint(axisLayout.getString(i));
	            labelRubberStampY.draw(
	                    graphics,
	                    highlight,
	                    layer,
	                    (AffineTransform) graphics.getTransform().clone());
	        } else {
	            graphics.draw(new Line2D.Double(position*scaleX, tickPosVer*scaleY, position*scaleX - minorTickLength,tickPosVer*scaleY));
	        }
	    }
	}

	return DrawingResult.NORMAL;
}




/** Helper, maybe put it in AxisLayout */

private int getTickIndexX(double x) {
	// Lower-bound search that assumes positions ascend with index; it returns the first index
	// whose pixel x is at least x, or the tick count if none is.
	int min = 0;
	int max = axisLayout.getTickCount() ;
	while (min < max) {
		int mid = (min + max) / 2;
		double midX2 = axisLayout.getPosition(mid) * scaleX;
		int cmp = midX2 < x ? -1 : (midX2 == x ? 0 : 1);
		if (cmp < 0) {
			min = mid + 1;
		} else {
			max = mid;
		}
	}
	return min;
}




/** Helper, maybe put it in AxisLayout */

private int getTickIndexY(double y) {
	// Same search on flipped positions, where pixel y falls as the index rises; it returns the
	// first index whose pixel y is at most y.
	int min = 0;
	int max = axisLayout.getTickCount();
	while (min < max) {
		int mid = (min + max) / 2;
		double midY2 = (1 - axisLayout.getPosition(mid)) * scaleY;
		int cmp = midY2 > y ? 1 : (midY2 == y ? 0 : -1);
		if (cmp > 0) {
			min = mid + 1;
		} else {
			max = mid;
		}
	}
	return min;
}

//-----------------------------------------------------------------------------
/** The number of axis ticks */

@Override
public int getTickCount() {
	// The remaining getters delegate to the layout and are only meaningful after doLayout has run.
	return axisLayout.getTickCount();
}




/** The position of the axis zero tick */

@Override
public double getZeroTickPosition() {
	return axisLayout.getZeroTickPosition();
}




/** Step size */

@Override
public double getUnitStepSize() {
	return axisLayout.getUnitStepSize();
}




/** Pos */

@Override
public double getPosition(int i) {
	return axisLayout.getPosition(i);
}

}
