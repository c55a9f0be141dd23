/*
 * Keeps a timestamped text log as a ClcObject: each addEntry appends a message and its date to two
 * parallel lists, marks the object dirty and fires a LogChangedEvent. Index i in one list pairs
 * with index i in the other, so getDate and getLogEntry read the same row. For persistence,
 * writeReplace packs both lists into an AlgoLogValue and restoreState takes them back, while
 * getTableModel exposes the log as a two-column table.
 */
package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.ClcObjectReplaceable;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public final class AlgoLog extends AbstractClcObject implements ClcObjectReplaceable, Tabular {
	private List<Date> dates; // synchronized
	private List<String> logEntries;

	@Override
	public String getClassKey() { return CLASS_KEY; }

	public AlgoLog() {
		super();
		dates = Collections.synchronizedList(new ArrayList<Date>());
		logEntries = Collections.synchronizedList(new ArrayList<String>());
	}

	public void addEntry(String logEntry) {
		addEntry(logEntry, new Date());
	}
	
	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(ICON_NAME);
	}

	/**
	 * The entry and date are appended in turn and size() counts only entries, so both lists must
	 * grow together for rows to line up.
	 */
	public void addEntry(String logEntry, Date date) {
		setDirty(true);
		logEntries.add(logEntry);
		dates.add(date);
		fireEvent(new LogChangedEvent(this));
	}

	public Date getDate(int i) {
		return (dates.get(i));
	}

	public String getLogEntry(int i) {
		return (logEntries.get(i));
	}

	public boolean isEmpty() {
		return logEntries.isEmpty();
	}

	public int size() {
		return logEntries.size();
	}

	@Override
	public void restoreState(Object state) throws ObjectStreamException {
		AlgoLogValue value = (AlgoLogValue) state;
		super.restoreStateClcObject(value);
		// The lists from the value replace the ones built in the constructor outright rather than
		// being copied into them.
		dates = value.dates;
		logEntries = value.logEntries;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		AlgoLogValue value = new AlgoLogValue();
		value.logEntries = logEntries;
		value.dates = dates;
		super.writeReplaceClcObject(value);
		return value;
	}

	@Override
	public ClcTableModel getTableModel() {
		return new AlgoLogBaseTableModel(this);
	}

	/**
	 * Event that occurs when the log has been changed.
	 * 
	 */
	public static class LogChangedEvent implements ObjectEvent {
		private AlgoLog log;

		public LogChangedEvent(AlgoLog log) {
			this.log = log;
		}

		@Override
		public boolean join(ObjectEvent objectEvent) {
			return false;
		}

		@Override
		public ClcObject getObject() {
			return log;
		}
	}

	private static final String ICON_NAME = "".intern();
	private static final String CLASS_KEY = "".intern();
}
