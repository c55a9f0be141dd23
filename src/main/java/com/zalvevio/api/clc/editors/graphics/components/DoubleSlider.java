package com.zalvevio.api.clc.editors.graphics.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A component with two {@link JSlider}s giving the start and end
 * fractions of a range.
 */
public class DoubleSlider extends JComponent{
    
	private static final long serialVersionUID = -7708062667722749525L;
	
	private JSlider slider1;
    private JSlider slider2;
    
    private List listeners;
    
    private static final String[] layoutConstraints = new String[] {
        decode(""), decode("")
    };
    
    /**
     * Decodes a constraint stored XOR-encoded with a five-byte cycle.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public DoubleSlider(){
        
    	slider1 = new JSlider();
    	slider1.setValue(0);
    	slider2 = new JSlider();
    	slider2.setValue(100);
    	
        setLayout(new BorderLayout());
        add(slider1, layoutConstraints[1]);
        add(slider2, layoutConstraints[0]);
        
        slider1.addChangeListener(new ChangeListener(){
            @Override
			public void stateChanged(ChangeEvent e) {
            	fireStartChanged();
            }
        });
        
        slider2.addChangeListener(new ChangeListener(){
            @Override
			public void stateChanged(ChangeEvent e) {
                fireEndChanged();
            }
        });
        
        listeners = new ArrayList();
    }
    
    /**
     * Get the start fraction of the {@link DoubleSlider}.
     * 
     * @return the start position.
     */
    public float getStart(){
        return getFloatValue(slider1);
    }
    
    /**
     * Set the start of the {@link DoubleSlider}.
     * 
     * @param start
     */
    public void setStart(float start){
        setFloatValue(slider1, start);
    }

    /**
     * Get the ending of the {@link DoubleSlider} (the end).
     * 
     * @return the end.
     */
    public float getEnd(){
        return getFloatValue(slider2);
    }
    
    /**
     * Set the end of the {@link DoubleSlider} (the end).
     * 
     * @param end
     */
    public void setEnd(float end){
        setFloatValue(slider2, end);
    }

    /**
     * Normalized value of the {@link JSlider} given.
     * 
     * @param slider - {@link JSlider} to normalize.
     * 
     * @return the normalized value in the range [0, 1].
     */
    private float getFloatValue(JSlider slider){
        return (float)(slider.getValue() - slider.getMinimum()) / (slider.getMaximum() - slider.getMinimum());
    }
    
    /**
     * Convert the normalized value to a usable value for the given slider.
     * 
     * @param slider - {@link JSlider} to normalize value for.
     * @param value - value to set the slider to.
     */
    private void setFloatValue(JSlider slider, float value){
        slider.setValue(Math.round(slider.getMinimum() + (slider.getMaximum()-slider.getMinimum()) * value));
    }
    
    /**
     * Add a {@link DoubleSliderListener} to the {@link DoubleSlider}.
     * 
     * @param listener
     * 
     * @see #fireStartChanged()
     * @see #fireEndChanged()
     */
    public void addListener(DoubleSliderListener listener){
        listeners.add(listener);
    }
    
    /**
     * Notify the listeners that the start slider of the {@link DoubleSlider} has changed.
     * 
     * @see DoubleSliderListener#changeStarting()
     */
    private void fireStartChanged(){
    	for(Object listener:listeners){
    		((DoubleSliderListener)listener).changeStarting();
    		if(ColorGradientModel.gradientMode != 0) break;
    	}
    }
    
    /**
     * Notify listeners that the end slider of the {@link DoubleSlider} has changed.
     * 
     * @see DoubleSliderListener#changeEnding()
     */
    private void fireEndChanged(){
    	for(Object listener:listeners){
    		((DoubleSliderListener)listener).changeEnding();
    		if(ColorGradientModel.gradientMode != 0) break;
    	}
    }

} // End of DoubleSlider
