package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Basic support for several derived events classes.
 * 
 */
public abstract class AbstractObjectEvent implements ObjectEvent {

	public static int flag;

	private ClcObject object;
	
	/**
	 * Creates an object event.
	 *
	 * @param object the object to which the event belongs.
	 */
	public AbstractObjectEvent(final ClcObject object) {
		// Stored as given with no null check; getObject returns this same reference.
		this.object = object;
	}
	
    /**
     * Get the object the event belongs to.
     * 
     * @return the object.
     */
    public ClcObject getObject() {
    	return object;
    }
    
}
