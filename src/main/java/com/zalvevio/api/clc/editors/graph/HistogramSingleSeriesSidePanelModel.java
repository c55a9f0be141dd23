/*
 * Extends the single-series side panel model with a line colour that takes part in copying from
 * another model, state save and load, change events and factory reset. The factory colour comes
 * from a fixed palette picked by the series index.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;

public class HistogramSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel
{
	/**
	 * The factory palette has 12 colours and is cycled by index.
	 */
	private static final java.awt.Color[] FACTORY_LINE_COLORS;
	private java.awt.Color lineColor=java.awt.Color.BLACK;
	public static final String UKEY_LINE_COLOR = decode("");
	
	static
	{
		FACTORY_LINE_COLORS=new java.awt.Color[]
		{
			ColorTools.BLUE,
			ColorTools.BLACK,
			ColorTools.RED,
			ColorTools.CYAN,
			ColorTools.GREEN,
			ColorTools.GRAY,
			ColorTools.MAGENTA,
			ColorTools.ORANGE,
			ColorTools.LIGHT_GRAY,
			ColorTools.PINK,
			ColorTools.YELLOW,
			ColorTools.DARK_GRAY,
		};
	}
	
	//Reverses the XOR masking applied to embedded strings
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;++i)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 93; break;
				case 1: key = 115; break;
				case 2: key = 116; break;
				case 3: key = 16; break;
				default: key = 1; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only the index is passed on, and the data series argument is not stored.
	 */
	public HistogramSingleSeriesSidePanelModel(DataSeries dataSeries, int index)
	{
		super(index);
	}
	
	@Override
	protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel model, SidePanelEvent event)
	{
		super.loadFromOtherModelInternal(model, event);
		// The source must also be a histogram model, otherwise the cast throws.
		HistogramSingleSeriesSidePanelModel source = (HistogramSingleSeriesSidePanelModel)model;
		this.lineColor=source.lineColor;
	}
	
	@Override
	protected void loadModelInternal(State state)
	{
		super.loadModelInternal(state);
		// If the state has no line colour, the current colour is kept as the default.
		this.lineColor = (java.awt.Color)state.get(UKEY_LINE_COLOR,java.awt.Color.class,this.lineColor);
	}

	@Override
	public State saveModel()
	{
		// The line colour is added on top of whatever the superclass saves.
		State state = super.saveModel();
		state.put(UKEY_LINE_COLOR,this.lineColor);
		return state;
	}

	public java.awt.Color getLineColor()
	{
		return this.lineColor;
	}

	public void setLineColor(java.awt.Color lineColor)
	{
		// Setting the same reference again returns without firing an event.
		if(this.lineColor==lineColor)
			return;
		this.lineColor=lineColor;
		// changedProperty is set before firing so listeners can read which property changed
		// through getChangedProperty.
		this.changedProperty=UKEY_LINE_COLOR;
		fireModelChanged();
	}

	@Override
	public String getChangedProperty()
	{
		return changedProperty;
	}
	
	@Override
	protected void setToFactoryInternal()
	{
		super.setToFactoryInternal();
		// For example, index 13 gives 13 % 12 = 1, which selects BLACK.
		this.lineColor = FACTORY_LINE_COLORS[this.index % FACTORY_LINE_COLORS.length];
	}
}
