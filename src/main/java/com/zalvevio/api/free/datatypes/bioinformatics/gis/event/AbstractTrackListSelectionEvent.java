/*
 * Base class for selection events on a TrackList. The list is stored as the event's object, and
 * getTrackList casts it back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public abstract class AbstractTrackListSelectionEvent extends AbstractObjectEvent implements TrackListSelectionEvent {

	public AbstractTrackListSelectionEvent(TrackList trackList) {
		super(trackList);
	}
	
	@Override
	public TrackList getTrackList() {
		return  (TrackList) getObject();
	}
	
	/**
	 * Accepts only the event itself, or one of exactly the same runtime class holding the
	 * identical list, so different subclasses on one list never join.
	 */
	@Override
	public boolean join(ObjectEvent e) {
		return e instanceof AbstractTrackListSelectionEvent
			&& (this==e 
				|| 
				(this.getClass()==e.getClass() && getObject()==e.getObject()));
	}		

}
