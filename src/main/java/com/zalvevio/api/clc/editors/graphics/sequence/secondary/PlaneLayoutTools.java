/*
 * Plane-geometry helpers for the layout code: angle-interval normalization, building points from
 * offsets and directions, estimating circle radii from arc and chord lengths, and intersecting
 * lines. Angles are radians as produced by Math.atan2. normalizeAngleInterval feeds
 * normalizeToNormalizedInterval, contains and middleAngle. getMovedPoint and getIsoscelesVertex
 * build on getOffsetPoint, and getPerpendicularPointOnLine builds on getIntersection. Each
 * point-returning method writes into dest when it is non-null and otherwise allocates a
 * Point2D.Double.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * This class encapsulates mathematical utility methods used in the plane layout algorithms.
 */
public final class PlaneLayoutTools {
	
	/** A guard read by the position providers of this package; it is 0 unless set. */
	public static int guardFlag;
	private static final double TWO_PI = 2.0 * Math.PI;
	/**
	 * Tolerance used to snap near-zero differences, detect parallel slopes and stop the Newton
	 * iteration in approximateRadius.
	 */
	private static final double EPSILON = 1.0e-10;
	
	/**
	 * Only static methods are offered, so instances are not allowed.
	 */
	private PlaneLayoutTools()
	{
		
	}
	
	/**
	 * Returns [s, e] with s <= e and e - s <= 2π, so the interval runs counterclockwise from start
	 * to end; e.g. start=5, end=1 gives start 5-2π ≈ -1.283, result [-1.283, 1].
	 */
	public static double[] normalizeAngleInterval(double start, double end)
	{
		double startRemainder = start % TWO_PI;
		double endRemainder = end % TWO_PI;
		while (true)
		{
		    // Remainders keep the sign of the input, so start is lowered until it no longer
		    // exceeds end.
		    if (endRemainder < startRemainder)
		    {
		        startRemainder = startRemainder - TWO_PI;
		    }
		    else
		    {
		    	// Keeps the span at most one full turn.
		    	while (startRemainder < endRemainder - TWO_PI) 
		    	{
		    		startRemainder = startRemainder + TWO_PI;
		    	}
			    // Shifts both bounds together so the pair stays near the (-2π, 2π) range without
			    // changing the span.
			    if (startRemainder < -TWO_PI)
			    {
			        startRemainder = startRemainder + TWO_PI;
			        endRemainder = endRemainder + TWO_PI;
			    }
			    else if (endRemainder > TWO_PI)
			    {
			        startRemainder = startRemainder - TWO_PI;
			        endRemainder = endRemainder - TWO_PI;
			    }
			    break;
		    }
		}
		final double[] result = new double[] {
		        startRemainder,
		        endRemainder
		    };
		    return result;
	}
	
	/**
	 * Shifts the angle by whole turns into the interval from normalizeAngleInterval; if the angle
	 * lies outside the arc the result falls outside the interval, e.g. interval [-1.283, 1] and
	 * angle 3 gives -3.283, while angle 6 gives -0.283.
	 */
	public static double normalizeToNormalizedInterval(double angle, double[] normalizedInterval)
	{
		double r = normalize(angle);
		while (true)
		{
		    if (r < normalizedInterval[0])
		    {
		        r = r + TWO_PI;
		        continue;
		    }
		    while (r > normalizedInterval[1])
		    {
		    	r = r - TWO_PI;
		    }
		    break;
		}
		return r;
	}
	
	/**
	 * Both bounds are checked because normalizeToNormalizedInterval may leave the value below the
	 * start after stepping down from above the end.
	 */
	public static boolean contains(double[] normalizedInterval, double angle)
	{
		double normalizedAngle = normalizeToNormalizedInterval(angle, normalizedInterval);
		return
		    normalizedInterval[0] <= normalizedAngle &
		    normalizedAngle <=normalizedInterval[1];
	}
	
	/**
	 * The % remainder keeps the sign of angle and lies strictly between -2π and 2π.
	 */
	public static double normalize(double angle) 
	{
		double f = angle % TWO_PI;
		if (f < -TWO_PI)
		{
			f = f + TWO_PI;
			return f;
		}
		if (f > TWO_PI) f = f - TWO_PI;
		return f;
	}
	
	/**
	 * Midpoint of the counterclockwise arc from angle1 to angle2; e.g. 5 and 1 give (-1.283 + 1) /
	 * 2 ≈ -0.142, the direction between them that passes through 0.
	 */
	public static double middleAngle(double angle1, double angle2) 
	{
		double[] tmp = normalizeAngleInterval(angle1, angle2);
		double m = (tmp[0] + tmp[1]) / 2.0;
		return m;
	}
	
	public static double getAngle(Line2D line)
	{
	    double angle = Math.atan2(
	        line.getY2() - line.getY1(),
	        line.getX2() - line.getX1());
	    return angle;
	}
	
	public static double getAngle(Point2D point1, Point2D point2)
	{
	    double angle = Math.atan2(
	        point2.getY() - point1.getY(),
	        point2.getX() - point1.getX());
	    return angle;
	}
	
	public static Point2D getMidPoint(Point2D point1, Point2D point2, Point2D dest)
	{
	    double x = (point1.getX() + point2.getX()) / 2.0;
	    double y = (point1.getY() + point2.getY()) / 2.0;
	    Point2D tmp = dest != null ? dest : new Point2D.Double();
	    tmp.setLocation(x, y);
	    return tmp;
	}
	
	public static Point2D getScaledPoint(Point2D point, double f, Point2D dest)
	{
		double x = point.getX() * f;
	    double y = point.getY() * f;
	    Point2D tmp = dest != null ? dest : new Point2D.Double();
	    tmp.setLocation(x, y);
	    return tmp;
	}

	public static Point2D getMovedPoint(Point2D point, double dx, double dy, Point2D dest)
	{
		double newX = point.getX() + dx;
		double newY = point.getY() + dy;
	    Point2D tmp = dest != null ? dest : new Point2D.Double();
	    tmp.setLocation(newX, newY);
	    return tmp;
	}
	
	/**
	 * Moves point by distance toward toPoint; a distance longer than the gap goes past toPoint.
	 */
	public static Point2D getMovedPoint(
	        Point2D point,
	        Point2D toPoint,
	        double distance,
	        Point2D dest)
	{
	    double angle = getAngle(point, toPoint);
	    return getOffsetPoint(point, distance, angle, dest);
	}
	
	public static Point2D getOffsetPoint(Point2D centerPoint, double distance, double direction, Point2D dest)
	{
	    double x = centerPoint.getX() + distance * Math.cos(direction);
	    double y = centerPoint.getY() + distance * Math.sin(direction);
	    Point2D tmp = dest != null ? dest : new Point2D.Double();
	    tmp.setLocation(x, y);
	    return tmp;
	}
	
	/**
	 * Estimates the radius of a circle whose circumference holds totalWidth of arc plus nTriangles
	 * chords of length triangleWidth.
	 */
	public static double approximateRadiusFull(double totalWidth, int nTriangles, double triangleWidth)
	{
        // First guess treats each chord as if it were an arc of the same length.
        double triangleHeightValue2 = (totalWidth + nTriangles * triangleWidth) / (2.0D * Math.PI);
        double triangleHeightValue1 = triangleWidth / 2.0D;
        // A radius below half the chord cannot span it, so the smallest radius that can is
        // returned.
        if (triangleHeightValue2 <= triangleHeightValue1) {
            return triangleWidth / 2.0D;
        }
        double improvedTriangleHeightValue = triangleHeightValue2;
        // Three fixed-point steps swap each chord for its arc length 2r·asin(w/2r); e.g.
        // totalWidth 0, six chords of 1 go 0.955, 1.005, 0.999 toward the hexagon radius 1.
        for (int i = 0; i < 3; i++)
            improvedTriangleHeightValue = (totalWidth + nTriangles * (2.0D * improvedTriangleHeightValue * Math.asin(triangleWidth / (2.0D * improvedTriangleHeightValue)))) / (2.0D * Math.PI);

        return improvedTriangleHeightValue;
	}

	/**
	 * Finds radius r where an arc of length perimeter has endpoints startSeq2Dist apart, i.e.
	 * 2r·sin(perimeter/2r) = startSeq2Dist.
	 */
	public static double approximateRadius(double perimeter, double startSeq2Dist)
	{
        // A chord at least as long as the arc needs a straight line, so the radius is infinite.
        if (perimeter <= startSeq2Dist)
        {
            return Double.POSITIVE_INFINITY;
        }
        // Zero gap means the arc closes into a full circle.
        if (Math.abs(startSeq2Dist) < EPSILON)
        {
            return perimeter / (2D * Math.PI);
        }
        double startRadiusValue1 = startSeq2Dist / 2D;
        double startRadiusValue2 = (perimeter + startSeq2Dist) / (2D * Math.PI);
        double startRadius = Math.max(startRadiusValue1, startRadiusValue2);
        // grow the radius until the chord is at least as long as the requested distance
        while (2D * startRadius * Math.sin(perimeter / (2D * startRadius)) - startSeq2Dist < 0.0D)
            startRadius *= 2D;

        // Newton iteration on the chord length as a function of the radius
        double radius = 3D * startRadius / 4D;
        while (true)
        {
            double diameter = radius * 2D;
            double error = diameter * Math.sin(perimeter / diameter) - startSeq2Dist;
            if (Math.abs(error) < EPSILON) break;
            // The divisor is the derivative 2sin(L/2r) - cos(L/2r)·L/r of the chord length with
            // respect to r.
            radius -= error / (2D * Math.sin(perimeter / diameter) + Math.cos(perimeter / diameter) * (-perimeter / radius));
        }

        double finalValue = radius;
        return finalValue;
	}
	
	
	/**
	 * height is used as the length of the two equal sides: the vertex sits sqrt(height² - base²/4)
	 * from the base midpoint along angle, e.g. base 6 and height 5 give 4; a height below half the
	 * base gives NaN coordinates.
	 */
	public static Point2D getIsoscelesVertex(Point2D basePoint1, Point2D basePoint2, double angle, double height)
	{
		double basePointsDistance = basePoint1.distance(basePoint2);
        Point2D baseCenterPoint = getMidPoint(basePoint1, basePoint2, null);
        double intermediateResult = height * height - basePointsDistance * basePointsDistance / 4d;
        double baseCenterToVertexDistance = Math.sqrt(intermediateResult);
        Point2D vertexPoint = getOffsetPoint(baseCenterPoint, baseCenterToVertexDistance, angle, null);
        return vertexPoint;
	}
	
	public static Point2D getPerpendicularPointOnLine(Line2D line, Point2D point)
	{
	    double dx = line.getX2() - line.getX1();
	    double dy = line.getY2() - line.getY1();
	    // (-dy, dx) is the line direction turned by 90°, so this second point lies on the
	    // perpendicular through point.
	    double x_perpie = point.getX() - dy;
	    double y_perpie = point.getY() + dx;
	    Point2D intersection = getIntersection(
	        line, 
	        new Line2D.Double(point.getX(), point.getY(), x_perpie, y_perpie));
	    return intersection;
	}
	
	/**
	 * Intersects the infinite lines through both segments; returns null for parallel lines,
	 * including coincident ones. E.g. (0,0)-(2,2) and (0,2)-(2,0) give slopes 1 and -1, intercepts
	 * 0 and 2, and meet at (1, 1).
	 */
	public static Point2D getIntersection(Line2D line1, Line2D line2)
	{
		// Snapping tiny differences to zero makes nearly vertical lines take the vertical
		// branches.
		double dx = makeZeroIfClose(line1.getX2() - line1.getX1());
		double dy = makeZeroIfClose(line1.getY2() - line1.getY1());
		double dx2 = makeZeroIfClose(line2.getX2() - line2.getX1());
		double dy2 = makeZeroIfClose(line2.getY2() - line2.getY1());
		// A zero dx gives an infinite or NaN slope without throwing; it is used only in branches
		// where that dx is non-zero.
		double slope1 = dy / dx;
		double intercept1 = line1.getY1() - slope1 * line1.getX1();
		double slope2 = dy2 / dx2;
		double intercept2 = line2.getY1() - slope2 * line2.getX1();
		if (dx != 0.0 && dx2 != 0.0)
		{
		    if (Math.abs(slope1 - slope2) < EPSILON)
		    {
		        return null;
		    }
		    double x_int = (intercept2 - intercept1) / (slope1 - slope2);
		    Point2D intersection = new Point2D.Double(x_int, slope1 * x_int + intercept1);
		    return intersection;
		}
		// line1 is vertical (or a single point)
		if (dx2 != 0.0)
		{
		    // line1 is a single point, so it is returned only if it lies on line2.
		    if (dy == 0.0)
		    {
		        double d = Math.abs(slope2 * line1.getX1() + intercept2 - line1.getY1());
		        return
		            d < EPSILON ? 
		                line1.getP1() : null;
		    }
		    Point2D intersectionP1 = new Point2D.Double(line1.getX1(), slope2 * line1.getX1() + intercept2);
		    return intersectionP1;
		}
		// line2 is vertical (or a single point)
		if (dx != 0.0)
		{
		    if (dy2 == 0.0)
		    {
		        double d = Math.abs(slope1 * line2.getX1() + intercept1 - line2.getY1());
		        return
		            d < EPSILON ? 
		                line2.getP1() : null;
		    }
		    Point2D intersectionP2 = new Point2D.Double(line2.getX1(), slope1 * line2.getX1() + intercept1);
		    return intersectionP2;
		}
		// both lines are vertical (or single points)
		if (Math.abs(line1.getX1() - line2.getX2()) >  EPSILON)
		{
		    return null;
		}
		// A single point at the shared x lies on the other vertical line.
		if (dy == 0.0)
		{
		    if (dy2 != 0.0) 
		    {
		        return line1.getP1();
		    }
	    }
	    if (dy2 == 0.0) 
	    {
	        if (dy != 0.0)
	        {
	            return line2.getP1();
	        }
	    }
	    if (dy == 0.0 && dy2 == 0.0) 
	    {
		    if (Math.abs(line1.getY1() - line2.getY2()) < EPSILON )
		        return line1.getP1();
		}
		return null;
	}

	/**
	 * Makes values with magnitude below EPSILON exactly 0.0 so later == 0.0 tests see them as
	 * zero.
	 */
	private static double makeZeroIfClose(double value)
	{
	    if (Math.abs(value) < EPSILON) return 0.0;
	    return value;
	}
}
