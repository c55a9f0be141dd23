/*
 * Extends the presentation model with mouse callbacks; moves and clicks also get the position
 * under the pointer.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import java.awt.event.MouseEvent;

public interface PositionalTrackSessionRendererPresentationModel<R extends TrackSessionRenderer<R>> extends TrackSessionRendererPresentationModel<R> {
	
	public void handleMouseExited();
	
	public void handleMouseMoved(MouseEvent e, int position);

	public void handleMouseClicked(MouseEvent e, int position);

}
