/*
 * Pairs a two-thumb DoubleSlider2 with a ColorGradientComponent and keeps both in step with a
 * ColorGradientModel. Thumb moves write start and end into the model. Drag begin and end are
 * forwarded as changeStarting and changeEnding. Model limit and gradient events redraw the strip.
 * The slider's Source gets its range by parsing the model's start and end strings.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.graphics.components.SmoothColorGradient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JComponent;

public class GradientSlider extends JComponent {

	private static final long serialVersionUID = 3498563135645896078L;
	
		
	private DoubleSlider2 slider;
	
	private ColorGradientComponent gradientComp;

	/**
	 * Used as the BorderLayout constraints when the slider and the gradient strip are added.
	 */
	private static final String[] decodedStrings;

	static {
		String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		decodedStrings = strings;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		// The key value is picked by index modulo 5 and works on a copy from toCharArray, so
		// applying the same key twice restores the input.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}
	
    public GradientSlider(final ColorGradientModel model) {
		
		super();
		
		slider = new DoubleSlider2(new Source<DoubleDouble>() {

			private static final String[] defaultStrings;

			static {
				String[] strings = new String[2];
				strings[0] = decodeDefault("");
				strings[1] = decodeDefault("");
				defaultStrings = strings;
			}

			// Same encoding as the enclosing class, with its own key.
			private static String decodeDefault(String encoded) {
				char[] chars = encoded.toCharArray();
				int i = 0;
				while (i < chars.length) {
					int mask;
					switch (i % 5) {
						case 0:
							mask = 29;
							break;
						case 1:
							mask = 95;
							break;
						case 2:
							mask = 3;
							break;
						case 3:
							mask = 118;
							break;
						default:
							mask = 102;
							break;
					}
					chars[i] = (char) (chars[i] ^ mask);
					i++;
				}
				return new String(chars).intern();
			}
			
			// Returns 0 to 1 when the start string, and in mode 0 also the end string, matches the
			// default strings. Otherwise it parses both strings with a DecimalFormat for the
			// default locale.
			public DoubleDouble get() {
								
				int mode = ColorGradientModel.gradientMode;
            	double start = 0;
            	double end = 1;

				boolean isDefault = model.getStartString().contentEquals(defaultStrings[1]);
				if(mode==0 && isDefault) {
					isDefault = model.getEndString().contentEquals(defaultStrings[0]);
				}
				if(isDefault) {
					return new DoubleDouble(start, end);
				}
				
				try {
	            	DecimalFormat df = new DecimalFormat();
	            	start = df.parse(model.getStartString()).doubleValue();
	    			end = df.parse(model.getEndString()).doubleValue();
	            	// When the percentage test passes, the value is divided by 100, so 50 becomes
	            	// 0.5. In mode 0 start and end each get their own test; in other modes the
	            	// start string's test decides and only end is divided.
	            	boolean isPercentage = model.getStartString().contains("");
	            	if(mode==0) {
	            		if(isPercentage) start /= 100;
	            		isPercentage = model.getEndString().contains("");
	            	}
					if(isPercentage) end /= 100;
				}
				catch(ParseException e) {
					e.printStackTrace();
				}
				
				return new DoubleDouble(start, end);
			}
		});
		
		slider.setStart(model.getStart());
		slider.setEnd(model.getEnd());
		
		// The strip gets the slider's half width, the same value getMargin returns, and then takes
		// its limits from the slider so all three agree at start.
		gradientComp = new ColorGradientComponent(model.getSelected(), slider.getHalfWidth());
		gradientComp.setStart(slider.getStart());
		gradientComp.setEnd(slider.getEnd());
				
		model.addListener(new GradientModelAdapter() {
			
			@Override
			public void gradientChanged() {
				gradientComp.setGradient(model.getSelected());
			}

			@Override
			public void limitChanged() {
				gradientComp.setStart(model.getStart());
				gradientComp.setEnd(model.getEnd());
			}
			
		});
		
		// Both ends are written to the model on every change, whichever thumb moved; the float
		// argument is not used.
		slider.addListener(new DoubleSliderListener() {
			
			public void limitChanged(float value) {
				model.setStart(slider.getStart());
				model.setEnd(slider.getEnd());
			}

			public void changeStarting() {
				model.changeStarting();
			}

			public void changeEnding() {
				model.changeEnding();
			}
		});
		
		setLayout(new BorderLayout());
		add(slider, decodedStrings[1]);
		add(gradientComp, decodedStrings[0]);
				
		// The fixed preferred width of 120 is what GradientChooser reads to size its label row and
		// popup cells. The component's preferred height is the sum of its two children.
		slider.setPreferredSize(new Dimension(120, slider.getPreferredSize().height));
		
		setPreferredSize(new Dimension(120, slider.getPreferredSize().height+gradientComp.getPreferredSize().height));
		
	}
    
    /**
     * Changes only the strip's gradient, not the model's selection.
     */
    public void setGradient(SmoothColorGradient g) {
    	gradientComp.setGradient(g);
    }
    
	/**
	 * GradientChooser uses this margin to offset the popup and to narrow the renderer cells.
	 */
	public int getMargin() {
		return slider.getHalfWidth();
	}

	public ColorGradientComponent getGradientComp() {
		return gradientComp;
	}

	/**
	 * Called by GradientChooser when the model's limits change, so the thumbs follow the model.
	 */
	public void setStart(float start) {
		slider.setStart(start);
	}

	public void setEnd(float end) {
		slider.setEnd(end);
	}

}
