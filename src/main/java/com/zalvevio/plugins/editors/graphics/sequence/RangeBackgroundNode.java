/*
 * Abstract base for sequence child nodes that paint a light grey block over a stretch of the
 * sequence, spanning the node's full vertical extent from getMinY to getMaxY. Subclasses call
 * fillRange from their own drawing code with the two pixel bounds of the stretch.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public abstract class RangeBackgroundNode extends SequentialChildNode {

	public RangeBackgroundNode(PositionProvider start, PositionProvider end, double yMin, double yMax)
	{
		super(start, end, yMin, yMax);
	}

	public RangeBackgroundNode( PositionProvider start, PositionProvider end )
	{
		super(start, end);
	}

	protected void fillRange(Graphics2D g, int particle_pixel_height, int particle_pixel_width, double first_pixel_origo ) {

		GeneralPath gp = new GeneralPath();
		// The first pixel argument gives the left edge and the second the right, both shifted by
		// first_pixel_origo into drawing coordinates.
		float x0 = (float)( currentPositionProvider.getCoordinate(particle_pixel_height, scaleX) - first_pixel_origo );
		float x1 = (float)( currentPositionProvider.getCoordinate(particle_pixel_width, scaleX) - first_pixel_origo );
		gp.moveTo( x0, (float)getMinY());
		gp.lineTo( x0, (float)getMaxY());
		gp.lineTo( x1, (float)getMaxY());
		gp.lineTo( x1, (float)getMinY());

		g.setColor(Color.LIGHT_GRAY);
		// fill closes the four-point path itself, so no closePath is needed.
		g.fill(gp);
	}

	public static int guardFlag;
}
