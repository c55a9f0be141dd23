package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BatchLogEntryValue;

import java.io.ObjectStreamException;

/**
 * Entries for the BatchLogTable.
 *
 */
public final class BatchLogEntry implements Replaceable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String id;
	private String description;
	private String type;
	private String timeStamp;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Build a batch log entry using the name and id from the old clc object
	 * @param oldClcObject The old clc object
	 * @param description the description text of this log.
	 * @param type the type of the log.
	 * @param timeStamp the timestamp for the occurrence of this event.
	 */
	public BatchLogEntry(ClcObject oldClcObject, String description,  String type, String timeStamp) {
		this.description= description;
		this.name = oldClcObject.getName();
		this.id= oldClcObject.getId();
		this.timeStamp= timeStamp;
		this.type= type;
	}
	
	/** default for bean */
	@Deprecated
	public BatchLogEntry() {}

	/**
	 * hook for serialization framework
	 * @return the BatchLogEntryValue
	 * @throws ObjectStreamException in case of a problem
	 */
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		BatchLogEntryValue value = new BatchLogEntryValue();
		value.description = description;
		value.name = name;
		value.id = id;
		value.timeStamp = timeStamp;
		value.type = type;
		return value;
	}

	/**
	 * hook for serialization framework
	 * @param state the BatchLogEntryValue to initialize from
	 * @throws ObjectStreamException in case of a problem 
	 */
	@Deprecated
	public void restoreState(Object state) throws ObjectStreamException {
		BatchLogEntryValue value = (BatchLogEntryValue) state;
		this.description= value.description;
		this.name= value.name;
		this.id=  value.id;
		this.timeStamp=  value.timeStamp;
		this.type=  value.type;
	}


}
