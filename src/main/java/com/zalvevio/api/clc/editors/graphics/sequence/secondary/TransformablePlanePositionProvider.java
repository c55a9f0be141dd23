package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** 
 * 
 * Interface for handling transformations of plane structures.
 * 
 */

public interface TransformablePlanePositionProvider extends PlanePositionProvider
{

	/**
	 * Returns the transforms for rendering the structure.
	 */
	
	AffineTransform[] getTransforms();
	

	/**
	 * Sets the transforms for rendering the structure to transforms.
	 */
	
	void setTransforms(AffineTransform[] transforms);
	
	/**
	 * Returns the position coordinates before applying the transformations set by <code>setTransforms</code>.
	 */
	
	Point2D getPositionCoordinatesNoTransform(RenderPosition position, Point2D dest);
	
	/**
	 * Returns the residue coordinates before applying the transformations set by <code>setTransforms</code>.
	 */
	
	Point2D getResidueCoordinatesNoTransform(int pos, Point2D dest);
}
