/*
 * Plot that adds a histogram switch and a discrete-drawing query.
 */
package com.zalvevio.api.clc.datatypes.graph;

public interface FunctionPlot extends Plot {

	public void setHistogram(boolean bool);
	
	public boolean isHistogram();
	
	public boolean isDrawDiscrete();
	
}
