/*
 * Event that carries a Track as its object. join accepts the same event, or one of exactly this
 * runtime class whose track is the identical object.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class TrackClassificationEvent extends AbstractObjectEvent {

	public TrackClassificationEvent(Track<?> track) {
			super(track);
	}
	
	public Track<?> getTrack() {
		return  (Track<?>) getObject();
	}
	
	@Override
	public boolean join(ObjectEvent e) {
		return this==e 
				|| 
				(this.getClass()==e.getClass() && getObject()==e.getObject());
	}
}
