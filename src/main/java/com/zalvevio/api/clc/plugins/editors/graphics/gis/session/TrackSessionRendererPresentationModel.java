/*
 * Contract for a renderer R: AbstractTrackSessionNode calls layout from doLayout, render on each
 * draw with its range, and renderingDone once drawing is done.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

public interface TrackSessionRendererPresentationModel<R extends TrackSessionRenderer<R>> extends Cleanupable {
	
	public void layout(R trackSessionRenderer);

	public DrawingResult render(R trackSessionRenderer, boolean drawOutline, DrawingLayer drawingLayer, int pixelFrom, int pixelTo);
	
	public void renderingDone(R trackSessionRenderer);

}
