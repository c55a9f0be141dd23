package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * For listening on features when moving the mouse
 * 
 * @see FeatureMotionAdapter
 * 
 */
public interface FeatureMotionListener extends FeatureListener {

	/**
	If feature information has been updated, this is done.
	@param feature Information on the current selected feature
	@param sequence Sequence that is currently being dragged the feature on
	*/
	public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent evt);

	/**
	If a feature is being dragged, send the current new information about it
	@param feature Information on the current selected feature
	@param sequence Sequence that is currently being dragged the feature on
	*/
	public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent evt);
}
