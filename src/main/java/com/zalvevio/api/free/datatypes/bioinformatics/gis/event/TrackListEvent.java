/*
 * Event carrying a TrackList as its object. join accepts the event itself, or another of exactly
 * the same runtime class that refers to the same list instance.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.event;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class TrackListEvent extends AbstractObjectEvent {

	  public TrackListEvent(TrackList tracks) {
		super(tracks);
	}
	    
	public TrackList getTrackList() {
		return  (TrackList) getObject();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean join(ObjectEvent e) {
	 return this==e 
				|| 
				(this.getClass()==e.getClass() && getObject()==e.getObject());
	}
	  
}
