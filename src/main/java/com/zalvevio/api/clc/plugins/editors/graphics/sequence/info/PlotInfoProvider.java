/*
 * Declares the settings that every graph shares: height, show mode, color, name, value formatting
 * and supported aggregates.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;

import java.awt.Color;
import java.util.Set;

/**
 * PlotInfoProvider provides information common to all graphs
 */
public interface PlotInfoProvider
{
	public InfoProviderConstants.GraphHeight getGraphHeight();
	public InfoProviderConstants.ShowMode    getShowMode();
	public Color       getGraphColor();
	/**
	 * Converts a raw float graph value into display text; each implementation chooses the
	 * formatting.
	 */
	public String      getFormattedValue(float value);
	public String      getName();
	public Set<Aggregate> getSupportedAggregates();
}
