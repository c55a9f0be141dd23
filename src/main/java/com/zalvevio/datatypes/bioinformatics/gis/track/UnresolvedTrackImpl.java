/*
 * Stands in for a genome track whose data is not loaded, holding only an id, a name, a genome and
 * one tracklet per chromosome. The constructor fixes the id and genome and asks
 * UnresolvedTrackletImpl to build the chromosome-to-tracklet map that getTracklet later reads. The
 * name, description, class key and icon all come from a static two-entry string table. The
 * selection and the classification map are created lazily on first request. Most object, undo,
 * history, annotation, permission, lock and persistence calls throw UnsupportedOperationException,
 * while listener registration and usage counting silently do nothing, so callers must keep to the
 * small supported set.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.icon.IconFetcher;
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
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.SingleTrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTracklet;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**An unresolved track tries to tread lightweight
 */

public class UnresolvedTrackImpl implements UnresolvedTrack
{

  /**
   * The codec string becomes the track's id, which equals and hashCode depend on, so it should not
   * be null.
   */
  public UnresolvedTrackImpl(final Genome genome, final String codec)
  {
    this.id = codec;
    this.genome = genome;
    // The initial name is the first entry of the shared static table, not anything derived from
    // the codec or genome.
    this.name = strings[0];
    // This runs last so that id, genome and name are already set if the tracklet factory reads
    // them through the track reference passed to it.
    this.tracklets = UnresolvedTrackletImpl.createTrackletsForGenome(this, genome);
  }

// inherited
  /**{@inheritDoc}
   */
  public String getId()
  {
    return this.id;
  }

  /**{@inheritDoc}
   */
  public void setId(final String newId)
  {
    // The id is never changed after construction, which keeps hashCode stable while the track sits
    // in hash-based collections.
    ;
  }

  /**{@inheritDoc}
   */
  public String getName()
  {
    return this.name;
  }

  /**{@inheritDoc}
   */
  public void setName(final String newName)
  {
    // Renaming does not affect equality or hashing, and getDescription keeps returning the table
    // entry regardless of the name.
    this.name = newName;
  }



  /**{@inheritDoc}
   */
  public UnresolvedTracklet getTracklet(final Chromosome chr)
  {
    // Looks the chromosome up in the map built at construction; a chromosome with no entry yields
    // whatever the map's get returns for a missing key.
    return tracklets.get(chr);
  }

  /**{@inheritDoc}
   */
  public String getClassKey()
  {
    // The class key is the second table entry, so every instance reports the same key.
    return strings[1];
  }

  /**{@inheritDoc}
   */
  public Genome getGenome()
  {
    return this.genome;
  }

  /**{@inheritDoc}
   */
  public TrackType<Object> getTrackType()
  {
    // Unchecked cast of the shared singleton, so every unresolved track reports the very same
    // TrackType instance.
    return (TrackType<Object>) UnresolvedTrackType.INSTANCE;
  }

  /**{@inheritDoc}
   */
  public Map<String, String> getClassifications()
  {
    // Created on first call and then returned as the live map, so entries a caller puts into it
    // stay on this track.
    if(classifications == null)
      classifications = new HashMap<String, String>();
    return classifications;
  }

  /**{@inheritDoc}
   */
  public String putClassification(final String _key, final String _value)
  {
    // Stores nothing and always returns null; the map from getClassifications is left untouched.
    return null;
  }
  /**{@inheritDoc}
   */
  public void setTrackProperty(final String key, final Object value)
  {
    // Property values are dropped, which is why getTrackProperty can only ever answer with the
    // fallback.
    ;
  }

  /**{@inheritDoc}
   */
  public <T> T getTrackProperty(final String key, final Class<T> clz, final T fallback)
  {
    // Returns the caller's fallback for every key and type, since no properties are kept.
    return fallback;
  }

  /**{@inheritDoc}
   */
  public TrackSelection<?> getSelection()
  {
    if(this.selection == null)
    {
      // The selection is built once, on the chromosome at index 0 of the genome, and cached, so
      // later calls return the same object.
      this.selection = new SingleTrackSelection(this, genome.chromosome(0));
    }
    return this.selection;
  }

  /**{@inheritDoc}
   */
  public String getSizeDescription()
  {
    // No size is known for unloaded data, so callers must accept a null description.
    return null;
  }

  /**{@inheritDoc}
   */
  public String getDescription()
  {
    return strings[0];
  }

  /**{@inheritDoc}
   */
  public Icon getIcon()
  {
    // The icon is fetched by class key, and since that key is the same for all instances, every
    // unresolved track shows the same icon.
    return IconFetcher.fetchIcon(getClassKey());
  }

  /**{@inheritDoc}
   */
  public int getSaveCount()
  {
    // Save counting is not kept; the getter, incrementSaveCount and setCreationVersion all throw.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void incrementSaveCount()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setCreationVersion(final long version)
  {
    throw new UnsupportedOperationException();
  }

  //clcobject
  /**{@inheritDoc}
   */
  public String getTypeName()
  {
    // Type name, description edits, history and dirty state are not supported, and each of these
    // calls throws.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setDescription(final String description)
  {
    throw new UnsupportedOperationException();

  }

  /**{@inheritDoc}
   */
  public void addHistory(final HistoryEntry entry)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public History getHistory()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void clearHistory()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setDirty(final boolean dirty)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean isDirty()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean save()throws PersistenceException
  {
    // Throws UnsupportedOperationException, an unchecked exception, rather than the declared
    // PersistenceException.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public int getUsage()
  {
    // Usage is not counted: increaseUsage and decreaseUsage do nothing, while this and
    // getRootUsage throw.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public int getRootUsage()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void addListener(final ObjectListener listener)
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public void removeListener(final ObjectListener listener)
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public void removeAllListeners()
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public ClcObject createObject()
  {
    // Copying, undo and annotation calls throw, so no undo manager, edit support or annotation
    // store exists for this track.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public UndoManager getUndoManager()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public UndoableEditSupport getUndoSupport()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void addAnnotation(final Object key, final Object value)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean hasAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public Object getAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void addTransientAnnotation(final Object key, final Object value)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean hasTransientAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public Object getTransientAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void removeTransientAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void removeAnnotation(final Object key)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public long getCreationVersion()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public NoRemovalIterator<Object> getAnnotationKeyIterator()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public NoRemovalIterator<Object> getAnnotationValueIterator()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */

  public void postEdit(final UndoableEdit edit)
  {
    // Posting edits and every undo, event and child-history block call throw, so callers must not
    // wrap work on this track in such blocks.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setUndoLimit(final int limit)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void startNoUndoBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void endNoUndoBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void startUndoBlock(final String name)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void endUndoBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void startUndoAndEventBlock(final String name)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void endUndoAndEventBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void startNoChildHistoriesBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void endNoChildHistoriesBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean acceptsChildHistories()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void startEventBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean isInEventBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void endEventBlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public List<PermissionController> getPermissionControllers()
  {
    // Permission controllers can be neither read nor changed; all three calls throw.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void addPermissionController(final PermissionController controller)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean removePermissionController(final PermissionController controller)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void decreaseUsage()
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public ObjectListener[] getListeners()
  {
    // addListener accepts object listeners but keeps none, and reading or firing to listeners
    // throws instead of returning an empty result.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void fireEvent(final ObjectEvent event)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public ClcObjectLockOwner getOwner()
  {
    // Locking is not supported; getOwner, requestLock and unlock all throw.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean requestLock(final ClcObjectLockOwner owner)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean unlock()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean shouldUndo()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void addClcObjectListener(final ClcObjectListener listener)
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public ClcObjectListener[] getClcObjectListeners()
  {
    // ClcObject listeners are likewise accepted and discarded, yet reading them back throws.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void removeClcObjectListener(final ClcObjectListener listener)
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public void removeAllClcObjectListeners()
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public void synchronizeSaveCount(final ClcObjectHolder holder)
  {
    // Save-count synchronisation and all attribute-info calls throw.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void insertAttributeInfo(final AttributeInfo info)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public AttributeInfo getAttributeInfo(final String attributeName)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void removeAttributeInfo(final String attributeName, final boolean flag)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public AttributeInfo[] getAttributeInfo()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public boolean hasCustomAttributes()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void increaseUsage()
  {
    //no-op
  }

  /**{@inheritDoc}
   */
  public boolean sameContentsAs(final Object object)
  {
    // Content comparison throws; use equals, which compares ids only.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public ClcObject getContainerObject()
  {
    throw new UnsupportedOperationException();
  }

//persistenceobjectprovider
  /**{@inheritDoc}
   */
  public void addListener(final PersistenceListener listener)
  {
    // Unlike the ObjectListener overload, which quietly ignores its argument, registering a
    // persistence listener throws.
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void removeListener(final PersistenceListener listener)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public PersistenceContainer getParent()
  {
    // The track reports no persistence parent, whereas setParent throws, so the parent can only
    // ever read as null.
    return null;
  }
  /**{@inheritDoc}
   */
  public PersistenceModel getPersistenceModel()
  {
    // The persistence model, wrapped object, type, holder and contained-object calls all throw.
    throw new UnsupportedOperationException();
  }
  /**{@inheritDoc}
   */
  public ClcObject getObject()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public Class<?> getType()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setParent(final PersistenceContainer parent)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public ClcObjectHolder getObjectHolder()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setObjectHolder(final ClcObjectHolder newHolder)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public List<ClcObject> getContainedObjects()
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public ClcObject getContainedObjectById(final String id)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  public void setContainerObject(final ClcObject container)
  {
    throw new UnsupportedOperationException();
  }

  /**{@inheritDoc}
   */
  @Override
  public final boolean equals(final Object obj)
  {
    // Equality is final and needs an exact runtime class match, so a subclass instance never
    // equals a plain instance even with the same id.
    if(obj == this)
      return true;
    if(obj == null)
      return false;
    else if(getClass().equals(obj.getClass()))
    {
      // Ids decide equality; a null id on this side throws NullPointerException.
      return getId().equals(((ClcObject) obj).getId());
    }
    return false;
  }

  /**{@inheritDoc}
   */
  @Override
  public final int hashCode()
  {
    // Matches equals by hashing the id alone, so two tracks built from the same codec hash alike.
    return getId().hashCode();
  }

  /**
   * Set from the table at construction and changeable through setName.
   */
  private String name;
  /**
   * Fixed at construction from the codec; the basis of equality and hashing.
   */
  private String id;
  private Genome genome;

  /**
   * Maps each chromosome to its unresolved tracklet; built once by the constructor and only read
   * afterwards.
   */
  private Map<Chromosome, UnresolvedTracklet> tracklets;
  /**
   * Null until getClassifications first runs, then kept for the life of the track.
   */
  private HashMap<String, String> classifications;
  /**
   * Null until getSelection first runs, then reused.
   */
  private SingleTrackSelection selection;
  /**
   * Shared two-entry table: index 0 feeds the name and description, index 1 the class key and icon
   * lookup.
   */
  private static final String[] strings;
  static {
    
    // Filled in when the class is loaded, before any constructor runs, so reading the table never
    // sees null entries.
    final String[] ss = new String[2];
    final String ss_0_ = "".intern();
    final String ss_1_ = "".intern();
    ss[0] = ss_0_;
    ss[1] = ss_1_;
    strings = ss;
  }}
