package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Model for configuring/displaying a {@link ColorGradient}.
 */
public final class ColorGradientModel{
	
	public static int gradientMode = 0;
    
    private ColorGradient[] gradients = null;
    private int selected = 0;
    private float start = 0;
    private float end = 1;
    
    private String startString = null;
    private String endString = null;
    
	private transient List<GradientModelListener> listeners;

    /**
     * Create a {@link ColorGradientModel} with the {@link ColorGradient}, and some
     * specific strings to display.
     * 
     * @param gradients
     * @param startString - {@link String} to display at the start of the gradient.
     * @param endString - {@link String} to display at the end of the gradient.
     */
    public ColorGradientModel(ColorGradient[] gradients, String startString, String endString) {
        this(gradients);
        this.startString = startString;
        this.endString = endString;
    }

    /**
     * Create a {@link ColorGradientModel} with the {@link ColorGradient} to use in the view. 
     * 
     * @param gradients
     */
    public ColorGradientModel(ColorGradient[] gradients) {
        this.gradients = gradients;
        listeners = new CopyOnWriteArrayList<GradientModelListener>();
    }

    /**
     * Get the {@link ColorGradient}s used in the model.
     * 
     * @return the list of {@link ColorGradient}.
     */
    public ColorGradient[] getGradients() {
        return gradients;
    }

    /**
     * Get the currently selected item.
     * 
     * @return the selected {@link ColorGradient}
     */
    public ColorGradient getSelected() {
        return gradients[selected];
    }
    
    /**
     * Get the index of the selected {@link ColorGradient}
     * 
     * @return the index
     */
    public int getSelectedIndex() {
    	return selected;
    }

    /**
     * Set the {@link ColorGradient} that is selected. Views
     * should update with this item being highlighted or 
     * otherwise notifiable.
     * 
     * @param index
     *            Index of the selected gradient
     */
    public void setSelected(int index) {
        if(gradientMode == 0) {
            if (this.selected == index) return;
            this.selected = index;
        }
        fireGradientChange();
    }
    
    /**
     * Get the start of the gradient.
     * 
     * @return the fraction of the start.
     */
    public float getStart() {
        return start;
    }
    
    /**
     * Set the start of the {@link ColorGradient}.
     * 
     * @param start the start to set
     */
    public void setStart(float start) {
    	if(gradientMode == 0) {
    	    if (this.start == start) return;
            this.start = start;
    	}
        fireLimitChange();
    }

    /**
     * Get the end of the {@link ColorGradient}.
     * 
     * @return the end
     */
    public float getEnd() {
        return end;
    }
    
    /**
     * Set the end of the {@link ColorGradient}.
     * 
     * @param end - the end to set
     */
    public void setEnd(float end) {
    	if(gradientMode == 0) {
    	    if (this.end == end) return;
            this.end = end;
    	}
        fireLimitChange();
    }
    
    /**
     * Get the color of the model at the given position.
     * 
     * @param index - the fraction to retrieve [0.0, 1.0].
     * 
     * @return {@link Color}
     */
    public Color getColor(float index){
    	float fraction;
    	if(gradientMode != 0){
    		fraction = end/start;
    	} else if(end == start){
    		// no range: everything below the limit is the first color, the rest the last
    		fraction = index < start ? 0 : 1;
    	} else {
    		fraction = (index-start)/(end-start);
    	}
    	return gradients[selected].getColor(fraction);
    }
    
    /**
     * Add a {@link GradientModelListener} to this model.
     * 
     * @param listener - the {@link GradientModelListener} to add.
     */
    public void addListener(GradientModelListener listener){
    	listeners.add(listener);
    }
    
    /**
     * Remove the given {@link GradientModelListener} from the model.
     * 
     * @param listener - the {@link GradientModelListener} to remove.
     */
    public void removeListener(GradientModelListener listener){
    	listeners.remove(listener);
    }
    
    /**
     * Tell the listeners that the start point is currently being dragged.
     * 
     * @see GradientModelListener#changeStarting()
     */
    public void changeStarting(){
    	fireChangeStarting();
    }
    /**
     * Notify listeners that end point is being changed.
     * 
     * @see GradientModelListener#changeEnding()
     */
    public void changeEnding(){
    	fireChangeEnding();
    }
    
    /**
     * Notify listeners that a new {@link ColorGradient}
     * is selected.
     */
    private void fireGradientChange(){
    	for(GradientModelListener lis: listeners){
    		lis.gradientChanged();
    		if(gradientMode != 0) break;
    	}
    }
    /**
     * Notify listeners that the {@link String}s to display has changed.
     */
    private void fireStringsChange(){    	
    	for(GradientModelListener lis: listeners){
    		lis.stringsChanged();
    		if(gradientMode != 0) break;
    	}
    }
    
    /**
     * Notify listeners that the limits/range of the gradient has changed.
     */
    private void fireLimitChange(){
    	for(GradientModelListener lis: listeners){
    		lis.limitChanged();
    		if(gradientMode != 0) break;
    	}
    }

    /**
     * Notify {@link GradientModelListener}, that start point is being changed.
     */
    private void fireChangeStarting(){
    	for(GradientModelListener lis: listeners){
    		lis.changeStarting();
    		if(gradientMode != 0) break;
    	}
    }
    /**
     * Notify {@link GradientModelListener}, that end point is being changed.
     */
    private void fireChangeEnding(){
    	for(GradientModelListener lis: listeners){
    		lis.changeEnding();
    		if(gradientMode != 0) break;
    	}
    }
    
    /**
     * Keys used when creating {@link State} from this model.
     */
    private static final String KEY_GRADIENT = decode("");
    private static final String KEY_START = decode("");
    private static final String KEY_END = decode("");
    
    /**
     * Decodes a key stored XOR-encoded with a five-byte cycle.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Get the current {@link State} of this model.
     * 
     * @return {@link State}
     * 
     * @see #setState(State)
     */
    public State getState() {
        State state = new State();
        state.put(KEY_GRADIENT, selected);
        state.put(KEY_START, start);
        state.put(KEY_END, end);
        return state;
    }

    /**
     * Set the state of this model to be the one contained in the {@link State} that has been provided.
     * 
     * @param state - the {@link State} to set the model to.
     * 
     * @see #getState()
     */
    public void setState(State state) {
    	Integer gradient = (Integer) state.get(KEY_GRADIENT, Integer.class);
    	Object value = gradient;
        if(gradientMode == 0) {
            if (gradient != null && gradient < gradients.length) {
                setSelected(gradient);
            }
            value = state.get(KEY_START, Float.class);
        }
        Float start = (Float) value;
        Float end = start;
        if(gradientMode == 0) {
            if (start != null) {
                this.start = start;
            }
            end = (Float) state.get(KEY_END, Float.class);
        }
        if (end != null) {
            this.end = end;
        }
        fireLimitChange();
    }

    /**
     * Get the {@link String} to display as start.
     * 
     * @return {@link String} to display at the start of the gradient.
     */
    public String getStartString() {
        return startString;
    }

    /**
     * Get the {@link String} to display at the end of the gradient.
     * 
     * @return {@link String} at the end of the gradient.
     */
    public String getEndString() {
        return endString;
    }

    /**
     * Set the {@link String} to use as starting and ending of the gradient.
     * 
     * @param startString - {@link String} at the beginning of the gradient.
     * @param endString - {@link String} at the end of the gradient.
     * 
     * @see GradientModelListener#stringsChanged()
     */
    public void setStartEndStrings(String startString, String endString) {
        this.startString = startString;
        this.endString = endString;
        fireStringsChange();
    }
    
    /**Set this model back to its factory state.*/
    public void setToFactory(){
    	this.selected = 0;
        this.start = 0;
        this.end = 1;
        fireGradientChange();
        fireLimitChange();
    }
    

}
