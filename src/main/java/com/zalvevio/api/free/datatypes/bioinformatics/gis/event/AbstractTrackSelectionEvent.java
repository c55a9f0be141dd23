/*
 * Base class for selection events on a Track. The track is stored as the event's object, and
 * getTrack casts it back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public abstract class AbstractTrackSelectionEvent extends AbstractObjectEvent implements TrackSelectionEvent {
	
	public AbstractTrackSelectionEvent(Track<?> track) {
		super(track);
	}
	
	@Override
	public Track<?> getTrack() {
		return  (Track<?>) getObject();
	}
	
	/**
	 * A null or unrelated event fails the instanceof test. Otherwise, joining needs identity, or
	 * the same runtime class and the same track compared with ==.
	 */
	@Override
	public boolean join(ObjectEvent e) {
		return e instanceof AbstractTrackSelectionEvent
			&& (this==e 
				|| 
				(this.getClass()==e.getClass() && getObject()==e.getObject()));
	}		

}
