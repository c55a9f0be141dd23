package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Reacts to FeatureEvent with a drag motion
 */
public class FeatureMotionAdapter extends FeatureAdapter implements
		FeatureMotionListener {

	/**
	If feature information has been updated, send the current selected feature information
	@param feature Information on the current selected feature
	@param sequence Sequence that is currently being dragged the feature on
	*/
	@Override
	public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent evt) {}

	/**
	If a feature is being dragged, send the current new information about it
	@param feature Information on the current selected feature
	@param sequence Sequence that is currently being dragged the feature on
	*/
	public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent evt) {}
}
