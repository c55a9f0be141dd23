/*
 * Shows a single clickable colour swatch for the dot colour of the histogram series currently
 * selected in the model. A click opens a colour chooser and writes the choice into that series
 * model. updateViewFromModel repaints the swatch from the model and raises isUpdatingViewFromModel
 * while it does so, and clicks are ignored while that flag is set.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class HistogramMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView
{
	private static final long serialVersionUID = 4605889472041164842L;
	private static final String caption = decode("", 78, 31, 124, 48, 63);
	
	//Reverses the XOR masking applied to embedded strings, cycling through the five key values
	private static String decode(String text, int key0, int key1, int key2, int key3, int key4)
	{
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;++i)
		{
			// The key is picked by position mod 5 from the five arguments, so each caller supplies
			// its own key set.
			int key;
			switch(i % 5)
			{
				case 0: key = key0; break;
				case 1: key = key1; break;
				case 2: key = key2; break;
				case 3: key = key3; break;
				default: key = key4; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
	
	public HistogramMultiSeriesSidePanelView(HistogramMultiSeriesSidePanelModel model)
	{
		super(model);
		// populateView must run first, because it creates the dotColorLabel that addListeners
		// attaches to.
		populateView();
		addListeners();
	}
	
	@Override
	protected GroupedMultiSeriesSidePanelModel getGroupModel()
	{
		return null;
	}
	
	@Override
	protected DefaultMultiSeriesSidePanelModel getViewModel()
	{
		return (DefaultMultiSeriesSidePanelModel)getModel();
	}

	@Override
	protected void populateView()
	{
		getViewModel();
		view = new ParameterPanel();
		dotColorLabel = new JLabel();
		dotColorLabel.setOpaque(true);
		dotColorLabel.setPreferredSize(new Dimension(40, 15));
		dotColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
		// The swatch is the only parameter in the panel, labelled with the decoded caption.
		ParameterPair colorPair = new ParameterPair(caption, dotColorLabel);
		view.addPair(colorPair);
	}

	@Override
	protected void addListeners()
	{
		final HistogramMultiSeriesSidePanelModel model = (HistogramMultiSeriesSidePanelModel)this.getModel();
		dotColorLabel.addMouseListener(
				new MouseAdapter(){
					private final String caption = decode("", 78, 64, 30, 38, 73);
					@Override
					public void mouseClicked(MouseEvent e)
					{
						// Clicks that arrive during a view refresh are dropped, so a refresh
						// cannot open a dialog or write back to the model.
						if(isUpdatingViewFromModel)
								return;
						HistogramSingleSeriesSidePanelModel currentModel = model.getCurrentHistogramModel();
						Color selectedColor = JColorChooser.showDialog(HistogramMultiSeriesSidePanelView.this,caption,currentModel.getDotColor());
						// JColorChooser returns null on cancel, which leaves the colour unchanged.
						if(selectedColor!=null)
							currentModel.setDotColor(selectedColor);
					}
				});
	}
	
	@Override
	protected void updateViewFromModel()
	{
		DefaultMultiSeriesSidePanelModel resetModel= getViewModel();
		// The flag is held for the whole inner refresh and cleared after it.
		this.isUpdatingViewFromModel=true;
		resetModel.getCurrentModel();
		updateViewFromModelInner();
		this.isUpdatingViewFromModel=false;
	}
	
	@Override
	protected void updateViewFromModelInner()
	{
		final HistogramMultiSeriesSidePanelModel model = (HistogramMultiSeriesSidePanelModel)this.getModel();
		HistogramSingleSeriesSidePanelModel currentModel = model.getCurrentHistogramModel();
		// The swatch background mirrors the dot colour of the current series.
		dotColorLabel.setBackground(currentModel.getDotColor());
	}
}
