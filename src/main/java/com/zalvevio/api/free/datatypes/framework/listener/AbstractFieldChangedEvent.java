package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * An abstract class for events.
 * 
 */

public abstract class AbstractFieldChangedEvent extends AbstractObjectEvent implements FieldChangedEvent {
	
   /**
    * Creates an event.
    *
    * @param object the object the event is about.
    */
	
    public AbstractFieldChangedEvent(final ClcObject object) {
    	super(object);
    }
    
    /**
     * Indicates if this event can be joined with another.
     *
     * @param otherEvent The other event.
     * 
     * @return true if this event can be joined with the other.
     */
    
    public boolean join(ObjectEvent otherEvent) {
   		// Joining depends only on the exact runtime class, so two events of the same subclass
   		// always join, whatever objects or fields they concern; a subclass never joins its parent.
   		return otherEvent.getClass() == getClass();
    }
}
