package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

public interface TrackSessionRendererFactory {
	
	/**
	 * Create a renderer for a given {@linkplain TrackSession}.
	 */
	public TrackSessionRenderer<?> createRenderer(TrackSession<?> trackSession);

	/**
	 * Create a renderer indicating a failure for a given {@linkplain Tracklet} and a {@linkplain TrackDataAccessException}.
	 */
	public TrackSessionRenderer<?> createSessionFailedRenderer(Tracklet<?> tracklet, TrackDataAccessException exception);

}
