/*
 * Root node whose constructor adds the grid-drawing child and whose size is zero on all four
 * sides.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

public class MeasureRootNode extends RootDrawingNode{
	
	public MeasureRootNode() {
		addChild(new MeasureChildNode());
	}

	@Override
	protected void setSize() {
		setSize(0.0,0.0,0.0,0.0);
	}
}
