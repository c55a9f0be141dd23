/*
 * Callback that fireNameChanged invokes on each registered listener.
 */
package com.zalvevio.api.clc.datatypes.graph;

public interface DataSeriesNameListener {

	public void nameChanged(DataSeries series);
	
}
