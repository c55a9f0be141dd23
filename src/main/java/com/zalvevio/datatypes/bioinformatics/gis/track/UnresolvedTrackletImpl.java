/*
 * Stands in for a track that is not yet resolved, with one instance per chromosome built by
 * createTrackletsForGenome. Only its chromosome, its owning track and its equality by track id and
 * chromosome carry real data. It hands out a placeholder session and a cursor with no items.
 * Listener and usage calls are silently ignored. Nearly every other ClcObject, undo, annotation
 * and persistence method throws UnsupportedOperationException, and getSizeDescription returns
 * null.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTracklet;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * equals and hashCode are final, so identity always means the same owning track id plus the same
 * chromosome.
 */
public class UnresolvedTrackletImpl implements UnresolvedTracklet {
	
	/**
	 * Walks the genome's raw iterator and casts each element to Chromosome, so any other element
	 * type raises ClassCastException. An empty genome gives an empty map. If the iterator yields
	 * two equal chromosomes, the later tracklet replaces the earlier one under the same key.
	 */
	public static Map<Chromosome, UnresolvedTracklet> createTrackletsForGenome(UnresolvedTrack track, Genome genome) {
		Map<Chromosome, UnresolvedTracklet> result = new HashMap<Chromosome, UnresolvedTracklet>();
		for (Iterator<?> iterator = genome.iterator(); iterator.hasNext();) {
			Chromosome chromosome = (Chromosome) iterator.next();
			result.put(chromosome, new UnresolvedTrackletImpl(track, chromosome));
		}
		return result;
	}

	/**
	 * Set only by the constructor and never reassigned in this class; equals and hashCode read the
	 * track's id through it.
	 */
	private UnresolvedTrack track;
	private Chromosome chromosome;

	/**
	 * Private, so the genome factory above is the only way to create instances.
	 */
	private UnresolvedTrackletImpl(UnresolvedTrack track, Chromosome chromosome) {
		this.track = track;
		this.chromosome = chromosome;
	}

	@Override
	public Chromosome getChromosome() {
		return chromosome;
	}

	/**
	 * Each call returns a new placeholder session built around this tracklet, passing the
	 * granularity and executor through unchanged.
	 */
	@Override
	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
		return new UnresolvedPlaceholderTrackSession(this, granularity, executor);
	}

	/**
	 * A new cursor is made per call. hasNext is always false, so iteration loops end at once. next
	 * returns null instead of throwing, and close releases nothing.
	 */
	@Override
	public TrackCursor<Object> getCursor() {
		return new TrackCursor<Object>() {

			@Override
			public boolean hasNext() {
				return false;
			}

			@Override
			public TrackItem<Object> next() {
				return null;
			}

			@Override
			public void close() {
			}
		};
	}

	@Override
	public String getClassKey() {
		return "".intern();
	}

	@Override
	public UnresolvedTrack getTrack() {
		return track;
	}

	/**
	 * Listener registration and removal of both kinds are accepted and discarded, so callers can
	 * attach listeners without error. getListeners, getClcObjectListeners and fireEvent still
	 * throw.
	 */
	@Override
	public void addListener(ObjectListener listener) {
	}

	@Override
	public void removeListener(ObjectListener listener) {
	}

	@Override
	public void removeAllListeners() {
	}

	@Override
	public void addClcObjectListener(ClcObjectListener listener) {
	}

	@Override
	public void removeClcObjectListener(ClcObjectListener listener) {
	}

	@Override
	public void removeAllClcObjectListeners() {
	}

	/**
	 * Usage counting is ignored, but getUsage and getRootUsage throw, so a counter can be changed
	 * but never read.
	 */
	@Override
	public void increaseUsage() {
	}

	@Override
	public void decreaseUsage() {
	}

	/**
	 * Requires the exact same runtime class, so a subclass or another Tracklet type is never
	 * equal. Track ids are compared first, and chromosomes only when the ids match.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		// The cast cannot fail, because the class check above has already passed.
		boolean result = getTrack().getId().equals(((Tracklet) obj).getTrack().getId());
		if (result)
			result = getChromosome().equals(((Tracklet) obj).getChromosome());
		return result;
	}

	/**
	 * A plain sum, 31 + id hash + chromosome hash, so equal objects get equal hashes. With an id
	 * hash of 5 and a chromosome hash of 7 the result is 43. Overflow simply wraps.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = prime;
		result += getTrack().getId().hashCode();
		result += getChromosome().hashCode();
		return result;
	}

	/**
	 * Throws UnsupportedOperationException, so callers must not ask an unresolved tracklet for its
	 * length. The same goes for the identity, naming, history, dirty-state, save and usage getters
	 * that follow.
	 */
	@Override
	public int getLength() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setId(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSaveCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void incrementSaveCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCreationVersion(long version) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTypeName() {
		throw new UnsupportedOperationException();
	}

	/**
	 * This is one of the few getters that does not throw; it reports no size by returning null.
	 */
	@Override
	public String getSizeDescription() {
		return null;
	}

	@Override
	public String getDescription() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDescription(String description) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addHistory(HistoryEntry entry) {
		throw new UnsupportedOperationException();
	}

	@Override
	public History getHistory() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearHistory() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDirty(boolean dirty) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDirty() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean save() throws PersistenceException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getUsage() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getRootUsage() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Undo support throws from here through the undo and event block methods below, so no undoable
	 * edit can be posted against this placeholder.
	 */
	@Override
	public ClcObject createObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UndoManager getUndoManager() {
		throw new UnsupportedOperationException();
	}

	@Override
	public UndoableEditSupport getUndoSupport() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Both persistent and transient annotations are unsupported; adding, querying, removing and
	 * iterating their keys or values all throw.
	 */
	@Override
	public void addAnnotation(Object key, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addTransientAnnotation(Object key, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasTransientAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getTransientAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeTransientAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAnnotation(Object key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getCreationVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NoRemovalIterator<Object> getAnnotationKeyIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NoRemovalIterator<Object> getAnnotationValueIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void postEdit(UndoableEdit edit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setUndoLimit(int limit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startNoUndoBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void endNoUndoBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startUndoBlock(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void endUndoBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startUndoAndEventBlock(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void endUndoAndEventBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startNoChildHistoriesBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void endNoChildHistoriesBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean acceptsChildHistories() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void startEventBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isInEventBlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void endEventBlock() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Permission controllers can be neither listed, added nor removed; each call throws.
	 */
	@Override
	public List<PermissionController> getPermissionControllers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPermissionController(PermissionController controller) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removePermissionController(PermissionController controller) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ObjectListener[] getListeners() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void fireEvent(ObjectEvent event) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Locking throws, so no owner can lock or unlock this tracklet.
	 */
	@Override
	public ClcObjectLockOwner getOwner() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean requestLock(ClcObjectLockOwner owner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean unlock() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean shouldUndo() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ClcObjectListener[] getClcObjectListeners() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void synchronizeSaveCount(ClcObjectHolder holder) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Custom attribute metadata is unsupported, including hasCustomAttributes and sameContentsAs.
	 */
	@Override
	public void insertAttributeInfo(AttributeInfo info) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AttributeInfo getAttributeInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAttributeInfo(String name, boolean flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AttributeInfo[] getAttributeInfo() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasCustomAttributes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean sameContentsAs(Object other) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The tracklet's own id is unavailable and throws, even though equals and hashCode rely on the
	 * owning track's id.
	 */
	@Override
	public String getId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ClcObject getContainerObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Persistence listeners, unlike the object listeners above, throw instead of being ignored.
	 */
	@Override
	public void addListener(PersistenceListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PersistenceContainer getParent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public PersistenceModel getPersistenceModel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeListener(PersistenceListener listener) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * No backing ClcObject, type, icon or holder can be obtained or set; each of these throws.
	 */
	@Override
	public ClcObject getObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Class<?> getType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setParent(PersistenceContainer parent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Icon getIcon() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ClcObjectHolder getObjectHolder() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setObjectHolder(ClcObjectHolder holder) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Containment queries and setContainerObject throw, so the placeholder cannot take part in an
	 * object hierarchy.
	 */
	@Override
	public List<ClcObject> getContainedObjects() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ClcObject getContainedObjectById(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setContainerObject(ClcObject object) {
		throw new UnsupportedOperationException();		
	}

}
