package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Adapter that does nothing
 *
 */
public class FeatureAdapter implements FeatureListener {

	/**
	if a popup is requested, what should be done.
	@param feature Feature that is clicked
	@param sequence Sequence that is clicked
	@param evt MouseEvent of the click
	*/
	public void popup(Sequence sequence, FeatureInfo feature, MouseEvent evt) {}
	/**
	if the mouse clicks on an individual feature, what should be done.
	@param feature Feature that is clicked
	@param sequence Sequence that is clicked
	@param evt MouseEvent of the click
	*/
	public void mouseClicked(Sequence sequence, FeatureInfo feature, MouseEvent evt) {}
    
    /**
     * Empty by default; the motion adapter subclasses override it.
     */
    public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent evt) {}

}
