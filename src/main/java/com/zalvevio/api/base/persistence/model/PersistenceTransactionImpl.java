/*
 * Collects change notices for containers during a transaction and replays them to each container's
 * listeners on commit. Callers record changes through metaChanged, contentChanged, inserted and
 * removed. Commit then fires content, metadata, removal and insertion notices in that order, with
 * insertions grouped by the structure they were placed before. The content and metadata sets hold
 * each container at most once, so repeated changes yield one notice.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The transaction object that will be used to cache events until the transaction has been
 * completed
 */
public class PersistenceTransactionImpl implements PersistenceTransaction {


	/**
	 * Groups structures inserted at the same position: all entries share one before anchor, and a
	 * null anchor means the end.
	 */
	private class InsertEvent {
		public PersistenceStructure before = null;
		public List<PersistenceStructure> inserted = null;
		InsertEvent(PersistenceStructure before)
		{
			this.before = before;
			this.inserted = new ArrayList<PersistenceStructure>();
		}
		/**
		 * Anchors are matched by getId rather than by identity, so distinct objects for the same
		 * structure share one event, and two null anchors match.
		 */
		public boolean equals(PersistenceStructure other)
		{
			if (this.before==null)
				return other == null;
			if (other == null)
				return false;
			return before.getId().equals(other.getId());
		}
	}
	
	private Set<AbstractPersistenceContainer> content = new HashSet<AbstractPersistenceContainer>();
	private Set<AbstractPersistenceContainer> meta = new HashSet<AbstractPersistenceContainer>();
	private Map<AbstractPersistenceContainer,List<PersistenceStructure>> removed = new HashMap<AbstractPersistenceContainer,List<PersistenceStructure>>();
	/**
	 * Each container has one InsertEvent per distinct anchor, kept in first-insertion order so
	 * commit notifies in that order.
	 */
	private Map<AbstractPersistenceContainer,List<InsertEvent>> inserted = new HashMap<AbstractPersistenceContainer,List<InsertEvent>>();
	
	public PersistenceTransactionImpl(PersistenceModel persistenceModel) {

	}

	public void commit() throws PersistenceExceptionUnchecked {
		for (AbstractPersistenceContainer apc: this.content)
			apc.notifyListenersContent();
		for (AbstractPersistenceContainer apc: this.meta)
			apc.notifyListenersMetaData();
		for (AbstractPersistenceContainer apc: this.removed.keySet())
		{
			List<PersistenceStructure> items = this.removed.get(apc);
			if (items!= null)
				apc.notifyListenersRemoved((PersistenceStructure[])items.toArray(new PersistenceStructure[0]));
		}
		for (AbstractPersistenceContainer apc: this.inserted.keySet())
		{
			List<InsertEvent> events = this.inserted.get(apc);
			for (InsertEvent ie : events)
			{
				// Each group goes out as one array with its anchor; for example, inserting A then
				// B before X yields a single notice [A, B] before X.
				apc.notifyListenersInserted((PersistenceStructure[])ie.inserted.toArray(new PersistenceStructure[0]),ie.before);
			}
		}
	}

	public void rollback() throws PersistenceExceptionUnchecked {
		this.content.clear();
		this.meta.clear();
	}

	/**
	 * Set this PersistenceContainer dirty - hence some meta data has been updated
	 * @param container
	 */
	public void metaChanged(AbstractPersistenceContainer container)
	{
		this.meta.add(container);
	}
	
	/**
	 * Inform that this container has changed content
	 * @param container
	 */
	public void contentChanged(AbstractPersistenceContainer container)
	{
		this.content.add(container);
	}
	
	public void inserted(AbstractPersistenceContainer container,PersistenceStructure inserted, PersistenceStructure before)
	{
		// Insertions at the end of a model are placed before its recycle bin
		if (before == null && container instanceof PersistenceModel)
			before = ((PersistenceModel)container).getRecycleBin();
		List<InsertEvent> sp = this.inserted.get(container);
		if (sp == null)
		{
			sp = new ArrayList<InsertEvent>();
			this.inserted.put(container,sp);
		}
		// Searches linearly for an existing event with the same anchor, and appends a new one if
		// none matches.
		InsertEvent event = null;
		for (InsertEvent e : sp)
			if (e.equals(before))
			{
				event = e;
				break;
			}
		if (event == null)
		{
			event = new InsertEvent(before);
			sp.add(event);
		}
		event.inserted.add(inserted);
	}
	
	/**
	 * Removals accumulate per container in call order, so the same structure recorded twice
	 * appears twice in the commit notice.
	 */
	public void removed(AbstractPersistenceContainer container,PersistenceStructure removed)
	{
		List<PersistenceStructure> ps = this.removed.get(container);
		if (ps == null)
		{
			ps = new ArrayList<PersistenceStructure>();
			this.removed.put(container,ps);
		}
		ps.add(removed);
	}
}
