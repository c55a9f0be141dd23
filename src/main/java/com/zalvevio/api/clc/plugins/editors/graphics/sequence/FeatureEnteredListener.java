package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * 
 * Use when you listen for the mouse to enter and exit a feature
 * 
 *
 */
public abstract class FeatureEnteredListener extends FeatureMotionAdapter {

	/**
	 * Drags do not change which feature counts as entered.
	 */
	@Override
	public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent evt) {

	}

	/**
	 * Turns move events into paired exit and enter calls, compared by the wrapped feature
	 * instance; a null feature means the pointer is off every feature.
	 */
	@Override
	public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
		if(presentInfo == null &&  feature == null){
			return;
		}
		if(presentInfo != null && feature != null && presentInfo.feature == feature.feature){
			//still over the same feature
			return;
		}
		if(presentInfo != null){
			// The exit goes to the previous feature before the enter for the new one, so handlers
			// never see two entered features.
			mouseExited(sequence, presentInfo, evt);
		}
		if(feature!= null){
			mouseEntered(sequence, feature, evt);
		}
		presentInfo = feature;
	}

	/**
	 * Called when the mouse enters the feature
	 * @param sequence
	 * @param feature
	 * @param evt
	 */
	protected void mouseEntered(Sequence sequence, FeatureInfo feature, MouseEvent evt){

	}
	/**
	 * Called when the mouse exits the feature
	 * @param sequence
	 * @param feature
	 * @param evt
	 */
	protected void mouseExited(Sequence sequence, FeatureInfo feature, MouseEvent evt){

	}

	/**
	 * The feature the pointer is over now, or null when it is over none.
	 */
	private FeatureInfo presentInfo = null;
}
