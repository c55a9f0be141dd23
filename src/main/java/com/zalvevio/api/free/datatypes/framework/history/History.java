/*
 * Keeps a stack of HistoryEntry objects for one persisted object and stamps each entry with the
 * object's persistence id when it is added, when entries are set, and when the id changes. The
 * first entry added to an empty history is also kept as the construct entry. getLastModified and
 * getLastModifiedBy read the top entry. Listeners registered here are passed to the underlying
 * ClcStack, so they hear its pushes, removals and clears.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.HistoryValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class History implements Replaceable, Cloneable  {
	private ClcStack<HistoryEntry> history;
	private HistoryEntry constructEntry;
	private String objectPersistenceId;

	public History(String id){
		// this() must run first so the stack exists before the id is stored.
		this();
		objectPersistenceId = id;
	}

	public void addListener(ClcStackListener listener) {
		history.addListener(listener);
	}


	public Date getLastModified(){
		// Both getters return null on an empty history instead of throwing.
		return history.isEmpty() ? null : history.peek().getDate();
	}

	public String getLastModifiedBy(){
		return history.isEmpty() ? null :history.peek().getUserName();
	}

	public void removeListener(ClcStackListener listener) {
		history.removeListener(listener);
	}

	public void addEntry(HistoryEntry entry) {

		if (history.isEmpty()) {
			// The construct entry is set only when the stack is empty, so after clear() the next
			// added entry becomes the construct entry again.
			constructEntry = entry;
		}

		history.push(entry);
		// The id is set after the push, so listeners fired by push see the entry before it carries
		// the id.
		entry.setObjectId(objectPersistenceId);
	}

	public void removeEntry(HistoryEntry entry) {
		// Every equal occurrence is removed; constructEntry is left as it was even if it was among
		// them.
		history.removeElement(entry);
	}

	public HistoryEntry getConstructEntry() {
		return constructEntry;
	}

	public void setConstructEntry(HistoryEntry constructEntry) {
		this.constructEntry = constructEntry;
	}

	@Deprecated
	public History() {
		history = new ClcStack<HistoryEntry>();
	}

	public void setObjectPersistenceId(String id) {
		objectPersistenceId = id;
		// Goes top to bottom; the order is irrelevant because every entry gets the same id.
		for (Iterator<HistoryEntry> it = history.iterator(); it.hasNext();) {
			HistoryEntry entry = it.next();
			entry.setObjectId(id);
		}
	}

	public void clear() {
		history.clear();
	}

	public boolean isEmpty() {
		return history.isEmpty();
	}

	public List<HistoryEntry> getEntries() {
		// A read-only view of the live list, so it reflects later pushes.
		return Collections.unmodifiableList(history.getStackContents());
	}

	public void setEntries(List<HistoryEntry> lst) {
		// clear and each push fire the stack listeners, one event per entry. constructEntry is not
		// updated here.
		history.clear();
		for (HistoryEntry entry: lst) {
			entry.setObjectId(objectPersistenceId);
			history.push(entry);
		}
	}

	public void addCommentListener(HistoryEntry.EntryCommentListener listener) {
		for (Iterator<HistoryEntry> it = history.iterator(); it.hasNext();) {
			HistoryEntry entry = it.next();
			entry.addCommentListener(listener);
		}
	}

	public void clearCommentListners() {
		for (Iterator<HistoryEntry> it = history.iterator(); it.hasNext();) {
			HistoryEntry entry = it.next();
			entry.clearCommentListeners();
		}
	}

	@Override
	public Object clone() {
		History h2 = null;
		try {
			h2 = (History) super.clone();
			// When constructEntry is null, the copy keeps the null that super.clone already
			// copied.
			if(constructEntry != null)
				h2.constructEntry = (HistoryEntry) constructEntry.clone();
			h2.history = (ClcStack<HistoryEntry>) history.clone();
			// each entry is copied too: a copy's id must not be written into this object's entries
			List<HistoryEntry> entries = h2.history.getStackContents();
			// An entry identical (==) to constructEntry is replaced by the construct copy, so in
			// the clone one object fills both roles, as in the source.
			for (int i = 0; i < entries.size(); i++)
				entries.set(i, entries.get(i) == constructEntry ? h2.constructEntry : entries.get(i).clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return h2;
	}

	@Deprecated public Object writeReplace() throws ObjectStreamException {
		HistoryValue value = new HistoryValue();
		value.history = history;
		return value;
	}

	@Deprecated public void restoreState(Object o) throws ObjectStreamException {
		HistoryValue value = (HistoryValue)o;
		history = (ClcStack<HistoryEntry>) value.history;
		// A null or empty stack leaves constructEntry as it was.
		if (history == null) return;
		if (history.isEmpty()) return;
		// constructEntry is not stored in the value, so it is rebuilt as the bottom element, the
		// first one pushed.
		constructEntry = history.getStackContents().get(0);
	}
}
