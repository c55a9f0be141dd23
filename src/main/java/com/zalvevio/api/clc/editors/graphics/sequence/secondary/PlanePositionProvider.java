package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.Point2D;

/** 
 *
 * Interface for converting a position in a secondary structure to coordinates.
 * 
 */

public interface PlanePositionProvider
{
	/**
	 * Returns the first position in the structure (counting both residues and gaps)
	 */
	int getFirstPosition();

	/**
	 * Returns the last position in the structure (counting both residues and gaps)
	 */
	int getLastPosition();

	/**
	 * Returns the first residue in the structure (counting only residues)
	 */
	int getFirstResidue();

	/**
	 * Returns the last residue in the structure (counting only residues)
	 */
	int getLastResidue();
	
	/**
	 * Returns true if the structure is empty.
	 */
	boolean isEmpty();
	
	/**
	 * Returns the coordinates of the residue with number position.
	 * @param pos the number of the residue for which coordinates are returned.
	 * @param dest a  Point2D used as return value. 
	 * May be - but is not required to be - the same object as the argument dest.
	 */		
	Point2D getResidueCoordinates(int pos, Point2D dest);	

	/**
	 * Returns the coordinates of a render position.
	 * @param position a render position (axis and serial position) in the structure
	 * @param dest a Point2D used as return value
	 */
	
	Point2D getPositionCoordinates(RenderPosition position, Point2D dest);

	/**
	 * Returns a line or spline through the residues from pos1 to pos2 (both inclusive)
	 */
	
	Shape getIntersectionShape(
	        int pos1,
	        int pos2,
	        ShapeRenderSettings shapeRenderSettings);

	/**
	 * Returns the part of the structure that is nearest to the point (x, y).
	 * @param x,y The coordinates of the test point.
	 * @return The nearest position together with its distance to the test point.
	 */
	
	PositionInfo getPosition(double x, double y);
	
	final static class ShapeRenderSettings {
		public double generalShapeExtension;
		public double sequenceEndExtension;
		public int sequenceLength;
		public boolean useRenderPositionDirections;
		public ShapeRenderSettings(double generalShapeExtension, double sequenceEndExtension, int sequenceLength, boolean useRenderPositionDirections) {
			this.generalShapeExtension = generalShapeExtension;
			this.sequenceEndExtension = sequenceEndExtension;
			this.sequenceLength = sequenceLength;
			this.useRenderPositionDirections = useRenderPositionDirections;
		}
	}
	static final ShapeRenderSettings DEFAULT_SHAPE_RENDER_SETTINGS = new ShapeRenderSettings(0, 0, 0, false);
	
	static final class PositionInfo
	{
		private final int sequencePosition;

		private final double distance;

		private final boolean isBetweenResidues;
		private static final String[] decodedStrings;

		static {
			decodedStrings = new String[2];
			char[] encoding = "".toCharArray();
			for (int i = 0; i < encoding.length; i++) {
			    encoding[i] = (char)(encoding[i] ^ 
			    (i % 5 == 0 ? 74 : i % 5 == 1 ? 47 : i % 5 == 2 ? 89 : i % 5 == 3 ? 117
			    : 125));
			}
			decodedStrings[0] = new String(encoding).intern();
			encoding = "".toCharArray();
			for (int i = 0; i < encoding.length; i++) {
			    encoding[i] = (char)(encoding[i] ^ 
			    (i % 5 == 0 ? 74 : i % 5 == 1 ? 47 : i % 5 == 2 ? 89 : i % 5 == 3 ? 117
			    : 125));
			}
			decodedStrings[1] = new String(encoding).intern();

		}

		public PositionInfo(int sequencePosition, boolean isBetweenResidues, double distance)
		{
			this.sequencePosition = sequencePosition;
			this.isBetweenResidues = isBetweenResidues;
			this.distance = distance;
		}

		public int getSequencePosition()
		{
			return sequencePosition;
		}

		public double getDistance()
		{
			return distance;
		}
		
		public boolean isBetweenResidues()
		{
			return isBetweenResidues;
		}
		
		@Override
		public String toString()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(decodedStrings[1]);
			buffer.append(sequencePosition);
			buffer.append(decodedStrings[0]);
			buffer.append(isBetweenResidues);
			buffer.append(decodedStrings[0]);
			buffer.append(distance);
			buffer.append("");
			return buffer.toString();
		}
	}
}
