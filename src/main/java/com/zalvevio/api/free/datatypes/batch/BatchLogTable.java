package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BatchLogTableValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table used for listing the logs from batches
 *
 */
public final class BatchLogTable extends AbstractClcObject implements Replaceable {
	private static final long serialVersionUID = 1L;

	public interface Listener {
		void entryAdded();
	}

	private final List<BatchLogEntry> log;

	private List<Listener> listeners = new ArrayList<Listener>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	private void fire() {
		for (Listener l : listeners) {
			l.entryAdded();
		}
	}

	
	/**
	 * basic constructor
	 */
	public BatchLogTable(String name) {
		this();
		startNoUndoBlock();
		setName(name);
		endNoUndoBlock();
	}
	
	/**
	 * add a entry to the log, optionally registering a referred object in the history.
	 */
	public void addBatchLogEntry(BatchLogEntry logContent, ClcObject referredObject) {
		log.add(logContent);
		fire();
		if (referredObject != null  ) {
			getHistory().getConstructEntry().addReferredObject(referredObject);
		}
		setDirty(true);
	}

	/**
	 * Returns an unmodifiable list of the entries
	 * @return an unmodifiable list of the entries
	 */
	public List<BatchLogEntry> getLog() {
		return (Collections.unmodifiableList(log));
	}

	@Override
	public String getClassKey() {
		return CLASS_KEY;
	}

	/** default for bean */
	@Deprecated
	public BatchLogTable() {
		super();
		log = new ArrayList<BatchLogEntry>();
	}

	/**
	 * hook for serialization framework
	 * @return the BatchLogTableValue
	 * @throws ObjectStreamException in case of a problem
	 */
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		BatchLogTableValue value = new BatchLogTableValue();
		super.writeReplaceClcObject(value);
		Object logObject[]= new Object[log.size()];
		for(int i=0; i< logObject.length; i++) {
			logObject[i]=log.get(i);
		}
		
		value.log = logObject;
		return value;

	}

	/**
	 * hook for serialization framework
	 * @param state the BatchLogTableValue to initialize from
	 */
	@Deprecated
	public void restoreState(Object state) {
		BatchLogTableValue value = (BatchLogTableValue) state;
		super.restoreStateClcObject(value);

		for(int i=0; i< value.log.length; i++) {
			log.add((BatchLogEntry)value.log[i]);
		}
	}

	private static final String CLASS_KEY = "".intern();
}
