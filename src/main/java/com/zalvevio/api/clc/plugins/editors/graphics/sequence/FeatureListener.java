package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * For listening on features
 * 
 * 
 * @see FeatureAdapter
 * 
 */
public interface FeatureListener {

	/**
	 * If a popup is requested, what should be done.
	 * @param feature Feature that is clicked
	 * @param sequence Sequence that is clicked
	 * @param evt MouseEvent of the click
	 */
	public void popup(Sequence sequence, FeatureInfo feature, MouseEvent evt);

	/**
	 * If the mouse clicks on an individual feature, what should be done.
	 * @param feature Feature that is clicked
	 * @param sequence Sequence that is clicked
	 * @param evt MouseEvent of the click
	 */
	public void mouseClicked(Sequence sequence, FeatureInfo feature, MouseEvent evt);
	
}
