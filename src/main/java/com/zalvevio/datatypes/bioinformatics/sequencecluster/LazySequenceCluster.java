/*
 * Holds an assembly cluster made of a main sequence, an optional consensus match and a list of
 * matches. The match list sits behind a lazy reference that may be paged out, and the global
 * alignment is built lazily on demand. Most mutators follow the same sequence: discard the global
 * alignment, fetch the list with checkOutMatches, change it, check it back in through
 * matchesLazyReference, post an undoable edit, mark the object dirty and fire a
 * SequenceClusterChangedEvent. The consensus is addressed as index -2 by the same positional
 * methods that edit matches. The inner edit classes undo and redo by calling those public methods
 * again. Serialization swaps the object for a value object in writeReplace, and restoreState
 * rebuilds the references from it.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DeltaCollections;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AbstractSequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchScoringScheme;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConflictTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensusTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceClusterValue;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

/**
 * Also acts as the permission controller for the sequences it holds; restoreState registers it on
 * the main sequence, the consensus and the matches, and getDeniedPermissions then refuses residue
 * edits on them.
 */
final class LazySequenceCluster extends AbstractSequenceCluster implements Replaceable, AssemblySequenceCluster, SizeEstimateable, PermissionController, LazyReferenceClcObjectContainer, BasicSequenceContainer {

  /**
   * Fixed overhead of ten objects; getEstimatedSizeInBytes adds only the main and consensus sizes
   * to it, because the matches are held behind the lazy reference and are not counted.
   */
  private static final int BASE_SIZE= SizeUnit.OBJECTS.toBytes(10);

  /**
   * Package-visible block size, taken from the default of the match list implementation.
   */
  static final int BLOCK_SIZE= MatchListImpl.DEFAULT_BLOCK_SIZE;

  private static final long serialVersionUID= 302841439241863402L;

  /**
   * Decoded strings looked up by position: exception messages, names of undo blocks, pieces of the
   * size description, a transient annotation key, the reason text and the class key.
   */
  private static final String[] TEXTS;

  // Strings are stored XOR-encoded and decoded when the class is loaded.
  static {
    final String[] encoded= {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    // One decoded entry per encoded entry, at the same index, so the positions used elsewhere
    // carry over unchanged.
    TEXTS= new String[encoded.length];
    for (int k= 0; k < encoded.length; ++k) {
      TEXTS[k]= decode(encoded[k]);
    }
  }

  /**
   * XORs each character with a mask chosen by its position modulo 5, so the mask sequence repeats
   * every five characters; interning lets equal decoded strings share one instance.
   */
  private static String decode(final String encoded) {
    final char[] chars= encoded.toCharArray();
    for (int k= 0; k < chars.length; ++k) {
      final int mask;
      switch (k % 5) {
        case 0:
          mask= 12;
          break;
        case 1:
          mask= 98;
          break;
        case 2:
          mask= 48;
          break;
        case 3:
          mask= 32;
          break;
        default:
          mask= 62;
          break;
      }
      chars[k]= (char)(chars[k] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * The reference sequence the matches align to. setMainSequence makes this cluster its container.
   * getMainSequenceLength treats null as length 0, but getSizeDescription, getContainedObjectById,
   * the symbol edit methods and createObjectInner dereference it directly and so require it to be
   * set.
   */
  private Sequence mainSequence;

  /**
   * Cache of the checked-out match list, filled only by checkOutMatches. It is transient, so after
   * deserialization it is null and the next access fetches the list through matchesLazyReference.
   */
  private transient ClcObjectIoList<ClusterMatch> matches;

  /**
   * Set by getLazyChildren once the references have been handed out; it forces the next
   * checkOutMatches to fetch the list again instead of returning the cached one.
   */
  private transient boolean cachedMatchesMayBeOutdated;

  /**
   * Optional consensus match. It is not part of the match list and always carries index -2, which
   * setConsensus and restoreState assign.
   */
  private ClusterMatch consensus;

  /**
   * While its id is 0 the matches are held in its eagerMatches list, which is the case
   * getEagerContainedObjects and the constructor's listener check for.
   */
  MatchesLazyReference matchesLazyReference;

  // The index -2 denotes the consensus.
  private final transient SequenceClusterConsensus sequenceClusterConsensus= new SequenceClusterConsensus() {
    // Routes consensus edits through the cluster's own method with index -2, so they get the same
    // undo edits, events and dirty marking as match edits.
    public boolean changeLocalAlignment(int start, int end, boolean[] mainFlags, boolean[] matchFlags) {
      return LazySequenceCluster.this.changeLocalAlignment(-2, start, end, mainFlags, matchFlags);
    }

    public LocalAlignment getLocalAlignment() {
      // Reads the field at call time, so this shared view follows any later setConsensus.
      return consensus;
    }

    public Sequence getSequence() {
      return consensus.getSequence();
    }

    public int setLocalAlignmentMainStartPosition(int pos) {
      return LazySequenceCluster.this.setLocalAlignmentMainStartPosition(-2, pos);
    }

    public int setLocalAlignmentMatchStartPosition(int pos) {
      return LazySequenceCluster.this.setLocalAlignmentMatchStartPosition(-2, pos);
    }

  };

  /**
   * Lazy reference to the global alignment whose object is made on demand by createObject; either
   * a deserialized alignment handed over once or a NullGlobalAlignment placeholder.
   */
  private final class GlobalAlignmentLazyReference extends LazyReference<GlobalAlignment> {

    private static final long serialVersionUID= 1L;

    /**
     * Set by restoreState when the stored value carries an alignment; createObject consumes it.
     */
    GlobalAlignment eagerGlobalAlignment;

    GlobalAlignmentLazyReference(final String uniqueId) {
      super(LazySequenceCluster.this, uniqueId);
      eagerGlobalAlignment= null;
    }

    /**
     * Reattaches to a stored alignment by its persisted id; restoreState uses it when the value
     * has no eager alignment.
     */
    GlobalAlignmentLazyReference(final String uniqueId, final int id) {
      super(LazySequenceCluster.this, uniqueId);
      setId(id);
      eagerGlobalAlignment= null;
    }

    @Override
    protected GlobalAlignment createObject() {
      // Without an eager alignment a NullGlobalAlignment is returned, which getGlobalAlignment
      // recognises and replaces with a freshly built alignment.
      GlobalAlignment result= null != eagerGlobalAlignment ? eagerGlobalAlignment : new NullGlobalAlignment();
      // Cleared after the first use, so a later recreation yields the placeholder instead of
      // handing out the same eager object again.
      eagerGlobalAlignment= null;
      // Lets an alignment that works with lazy references know which reference owns it.
      if (result instanceof LazyReferenceUser) {
        ((LazyReferenceUser)result).setLazyReferenceParent(this);
      }
      return result;
    }
  }

  /**
   * Replaced wholesale by restoreState when no eager alignment was stored, so it is not final.
   */
  private GlobalAlignmentLazyReference globalAlignmentLazyReference;

  /**
   * Incremented only by installGlobalAlignment and persisted by writeReplace; callers can compare
   * it to tell whether the alignment was rebuilt since they last read it.
   */
  private long globalAlignmentVersion;

  private DefaultSequenceClusterStatistics statistics= new DefaultSequenceClusterStatistics();

  private MatchScoringScheme matchScoringScheme;

  /**
   * Both references get new unique ids, so a fresh cluster shares no stored state with another
   * one.
   */
  public LazySequenceCluster() {
    matchesLazyReference= new MatchesLazyReference(this, LazyReference.getNewUniqueId());
    globalAlignmentLazyReference= new GlobalAlignmentLazyReference(LazyReference.getNewUniqueId());
    // On every object change the current match list is checked out and checked in again through
    // the reference, so its stored state follows the change.
    addClcObjectListener(new ClcObjectListenerAdapter() {
      @Override
      public void objectChanged(final ClcObject object) {
        // While the id is 0 the matches are still eager in the reference, and this step is
        // skipped.
        if (0 == matchesLazyReference.getId()) {
          return;
        }
        matchesLazyReference.checkIn(matchesLazyReference.checkOut());
      }
    });
  }

  public List<AssemblySequenceCluster> getClusters() {
    // This cluster is its own only member.
    return Collections.singletonList((AssemblySequenceCluster)this);
  }

  public int getEstimatedSizeInBytes() {
    // Example: with a main sequence estimated at 4000 bytes and no consensus, the result is
    // BASE_SIZE plus 4000.
    return BASE_SIZE +
      (null == mainSequence ? 0 : ((SizeEstimateable)mainSequence).getEstimatedSizeInBytes()) +
      (null == consensus ? 0 : consensus.getEstimatedSizeInBytes());
  }

  /**
   * Returns the lazy references to the matches and to the global alignment.
   * Compare to {@link #getEagerContainedObjects()}.
   */
  public List<LazyReference<?>> getLazyChildren() {
    // The caller receives the references themselves, so the cached list may no longer match what
    // the reference holds.
    cachedMatchesMayBeOutdated= true;
    final List<LazyReference<?>> result= new ArrayList<LazyReference<?>>();
    result.add(matchesLazyReference);
    result.add(globalAlignmentLazyReference);
    return result;
  }

  /**
   * Returns the sequences held eagerly: the eager match sequences, the main sequence and the consensus sequence.
   * Compare to {@link #getLazyChildren()}.
   */
  public List<ClcObject> getEagerContainedObjects() {
    final List<ClcObject> result= new ArrayList<ClcObject>();
    // The eager matches are listed only while the reference id is 0; once the matches are stored
    // lazily they are reached through getLazyChildren instead.
    if (0 == matchesLazyReference.getId()) {
      for (final Object m : matchesLazyReference.eagerMatches) {
        result.add(((ClusterMatch)m).getSequence());
      }
    }
    if (null != mainSequence) {
      result.add(mainSequence);
    }
    if (null != consensus) {
      // Whether the consensus sequence is reported as cached decides if it is evicted again after
      // being listed.
      final boolean cachedSequence= UsageCache.getInstance().isCached(consensus.getSequence());
      final Sequence sequence= consensus.getSequence();
      result.add(sequence);
      if (!cachedSequence) {
        // The result still holds the sequence; only the shared usage cache entry is dropped, so
        // listing eager objects leaves no new cache entry for it.
        UsageCache.getInstance().evict(sequence);
      }
    }

    // Read-only snapshot; later changes to the cluster do not show in it.
    return Collections.unmodifiableList(result);
  }

  @Override
  public void effectEagerToLazyTransition() {
    // Implemented by fetching the match list, which fills the cache from matchesLazyReference.
    checkOutMatches();
  }

  /**
   * Returns the cached match list, checking it out again if it is missing or may be outdated.
   */
  ClcObjectIoList<ClusterMatch> checkOutMatches() {
    // The list is fetched again when nothing is cached yet, for example after deserialization, or
    // when getLazyChildren has flagged the cache.
    if (null == matches || cachedMatchesMayBeOutdated) {
      matches= (ClcObjectIoList)matchesLazyReference.checkOut();
      cachedMatchesMayBeOutdated= false;
    }
    return matches;
  }

  private void invalidateGlobalAlignment() {
    // Checking out may create the alignment object; when it is only the placeholder, nothing is
    // disposed and nothing is checked in.
    final GlobalAlignment ga= globalAlignmentLazyReference.checkOut();
    if (ga instanceof LazySequenceClusterGlobalAlignment) {
      ((LazySequenceClusterGlobalAlignment)ga).dispose();
      // After disposal the placeholder is stored, so the next getGlobalAlignment rebuilds from the
      // current state. The version is not changed here; only installGlobalAlignment increments it.
      globalAlignmentLazyReference.checkIn(new NullGlobalAlignment());
    }
  }

  /**
   * Builds the alignment from the current main sequence and matches, reporting to the measurer,
   * which may be null as getGlobalAlignment passes it. The new alignment is checked in and the
   * version is incremented.
   */
  public GlobalAlignment installGlobalAlignment(final Activity measurer) throws InterruptedException {
    final LazySequenceClusterGlobalAlignment ga= new LazySequenceClusterGlobalAlignment(this, globalAlignmentLazyReference, measurer);
    globalAlignmentLazyReference.checkIn(ga);
    ++globalAlignmentVersion;
    return ga;
  }

  public GlobalAlignment getGlobalAlignment() {
    // Rebuilds lazily: a placeholder means the alignment was never built or was discarded since.
    GlobalAlignment ga= globalAlignmentLazyReference.checkOut();
    if (ga instanceof NullGlobalAlignment) {
      try {
        ga= installGlobalAlignment(null);
        // After a rebuild the object holder is told so its cache reflects the new alignment.
        getObjectHolder().updateCache(this);
      }
      catch (final InterruptedException e) {
        // With a null measurer no interruption is expected, so one is treated as an internal
        // error.
        throw new AssertionError(TEXTS[3]);
      }
    }
    // The reference is expected to hold either the placeholder, which was replaced above, or this
    // concrete alignment type.
    final LazySequenceClusterGlobalAlignment result= (LazySequenceClusterGlobalAlignment)ga;
    // Rebinds the alignment to this cluster before every use, since a deserialized or copied
    // alignment may still be bound elsewhere.
    result.setCluster(this);
    // Each call hands out a new session on the shared alignment rather than the alignment itself.
    return result.createSession();
  }

  public long getGlobalAlignmentVersion() {
    return globalAlignmentVersion;
  }

  public SequenceClusterStatistics getStatistics() {
    return statistics;
  }

  public void setMatchScoringScheme(final MatchScoringScheme matchScoringScheme) {
    this.matchScoringScheme= matchScoringScheme;
  }

  public MatchScoringScheme getMatchScoringScheme() {
    return matchScoringScheme;
  }

  @Override
  public final String getSizeDescription() {
    // The integer format groups digits by the default locale; for example 12345 matches print as
    // 12,345 in an English locale.
    final NumberFormat nfInt= NumberFormat.getIntegerInstance();
    final StringBuilder sb= new StringBuilder();
    sb.append(mainSequence.getSizeDescription());
    // One of two texts is chosen depending on whether a consensus exists.
    sb.append(null == consensus ? TEXTS[12] : TEXTS[15]);
    sb.append(TEXTS[14]);
    // Counting matches fetches the match list if it is not cached.
    sb.append(nfInt.format(getMatchCount()));
    sb.append(TEXTS[13]);
    return sb.toString();
  }

  public Sequence getMainSequence() {
    return mainSequence;
  }

  public void setMainSequence(final Sequence mainSequence) {
    // The global alignment depends on the main sequence, so it is discarded before the swap.
    invalidateGlobalAlignment();
    final Sequence old= this.mainSequence;
    if (null != old) {
      // The old sequence is detached and the new one attached, so each sequence names at most this
      // cluster as container.
      old.setContainerObject(null);
    }
    if (null != mainSequence) {
      mainSequence.setContainerObject(this);
    }
    this.mainSequence= mainSequence;
    // The edit keeps the old sequence; undoing it calls setMainSequence again, which swaps the
    // two.
    postEdit(new MainSequenceEdit(old));
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
    // The object holder cache is updated because the eagerly held content changed.
    getObjectHolder().updateCache(this);
  }

  public void setConsensus(final LocalAlignment consensus) {
    final ClusterMatch old= this.consensus;
    if (null != old) {
      old.setContainerObject(null);
    }
    if (null != consensus) {
      // Only the cluster's own match type can serve as consensus, since it must carry an index and
      // be copyable.
      if (!(consensus instanceof ClusterMatch)) {
        throw new IllegalArgumentException(TEXTS[7]);
      }
      consensus.setContainerObject(this);
    }
    this.consensus= (ClusterMatch)consensus;
    if (null != this.consensus) {
      // Index -2 marks the consensus in every method that takes a match index.
      this.consensus.setIndex(-2);
    }
    // The edit keeps the previous consensus, possibly null; its undo swaps it back in through
    // setConsensus.
    postEdit(new ConsensusEdit(old));
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
    getObjectHolder().updateCache(this);
  }

  public SequenceClusterConsensus getConsensus() {
    // Null tells callers there is no consensus; otherwise the shared view defined above is
    // returned.
    return null == consensus ? null : sequenceClusterConsensus;
  }

  public int getMatchCount() {
    return checkOutMatches().size();
  }

  public ScatteredLocalAlignment getMatch(final int matchIndex) {
    // Fetching the list may load it from storage.
    final ClusterMatch a= checkOutMatches().get(matchIndex);
    // The position is stored on the match, which later lets getMatchNumber answer without a
    // search.
    a.setIndex(matchIndex);
    return a;
  }

  public List<ScatteredLocalAlignment> getMatches() {
    // Read-only view over the cached list; it reflects later changes only while the same list
    // object stays cached.
    return Collections.<ScatteredLocalAlignment>unmodifiableList(checkOutMatches());
  }

  /** Regular sequences are those of the matches; the main sequence and the consensus are special. */
  public BasicSequenceAccessor getBasicSequenceAccessor() {
    return new AbstractBasicSequenceAccessor() {
      public BasicSequenceAccessible getBasicSequenceAccessible() {
        return LazySequenceCluster.this;
      }

      // SPECIAL gives the main sequence and the consensus, REGULAR gives the match sequences, and
      // ALL gives both with the specials first.
      private List<Sequence> sequences(final SequenceType type) {
        final List<Sequence> result= new ArrayList<Sequence>();
        if (type != SequenceType.REGULAR) {
          if (null != mainSequence) {
            result.add(mainSequence);
          }
          if (null != consensus) {
            result.add(consensus.getSequence());
          }
        }
        if (type != SequenceType.SPECIAL) {
          for (final ClusterMatch match : checkOutMatches()) {
            result.add(match.getSequence());
          }
        }
        return result;
      }

      // Regular counts come from the match count without building a list of match sequences.
      // Example: with main, consensus and 10 matches, REGULAR gives 10, SPECIAL gives 2 and ALL
      // gives 12.
      public long getBasicSequenceCount(final SequenceType type) {
        return type == SequenceType.SPECIAL ? sequences(type).size()
            : getMatchCount() + (type == SequenceType.ALL ? sequences(SequenceType.SPECIAL).size() : 0);
      }

      public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
        // Copied into a list typed BasicSequence, because an iterator of Sequence is not an
        // iterator of BasicSequence in Java generics.
        return new ArrayList<BasicSequence>(sequences(type)).iterator();
      }

      public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
        return sequences(type).iterator();
      }
    };
  }

  public Iterator<ScatteredLocalAlignment> iterator() {
    return getMatches().iterator();
  }

  public int getReadCount() {
    // Paired-end matches count as two reads and every other match as one. Example: 3 single and 2
    // paired matches give 7.
    int count= 0;
    for (final ClusterMatch match : checkOutMatches()) {
      count+= match instanceof PairedEndLocalAlignment ? 2 : 1;
    }
    return count;
  }

  public int getMainSequenceLength() {
    return null == mainSequence ? 0 : mainSequence.getLength();
  }

  public Sequence getActiveSequence() {
    return mainSequence;
  }

  public List<ReadGroup> getReadGroups() {
    return Collections.emptyList();
  }

  public int getMatchNumber(final ScatteredLocalAlignment match) {
    // Fast path: a match of this cluster carries the index last assigned by getMatch, addMatch or
    // the id search.
    if (match instanceof ClusterMatch && this == match.getContainerObject()) {
      final int index= ((ClusterMatch)match).getIndex();
      // The stored index can be stale, for example after sorting, so it is bounds-checked and
      // compared with the element at that position before it is trusted.
      if (0 <= index && index < getMatchCount() && checkOutMatches().get(index).equals(match)) {
        return index;
      }
    }
    // Falls back to the search by sequence id.
    return getMatchNumber(match.getId());
  }

  public int getMatchNumber(final String sequenceId) {
    // This is an optional optimization:
    {
      // Fast path: a cached sequence of this cluster may carry its match index as a transient
      // annotation under the key TEXTS[1]; the index is accepted only when the match at that index
      // has the same id.
      final ClcObject seq= UsageCache.getInstance().getCached(sequenceId);
      if (null != seq && this == seq.getContainerObject()) {
        final Integer indexA= (Integer)seq.getTransientAnnotation(TEXTS[1]);
        if (null != indexA) {
          final int index= indexA;
          if (0 <= index && index < getMatchCount() && getMatch(index).getId().equals(sequenceId)) {
            return index;
          }
        }
      }
    }
    // Otherwise search all matches:
    final IoList<ClusterMatch> local= checkOutMatches();
    // Linear search; it also refreshes each visited match's stored index, which speeds up later
    // calls to the match overload.
    for (int i= 0, end= local.size(); i < end; ++i) {
      final ClusterMatch localAgment= local.get(i);
      localAgment.setIndex(i);
      if (localAgment.getId().equals(sequenceId)) {
        // called for its side effect, the result is not used
        localAgment.getSequence();
        return i;
      }
    }
    // -1 means no match has that sequence id.
    return -1;
  }

  public Sequence getContainedObjectById(final String sequenceId) {
    int index;
    // Looks in the main sequence first, then the consensus, then the matches, and returns null
    // when none has the id.
    if (mainSequence.getId().equals(sequenceId)) {
      return mainSequence;
    }
    if  (null != consensus) {
      if (consensus.getId().equals(sequenceId)) {
        return consensus.getSequence();
      }
      else {
        index= getMatchNumber(sequenceId);
      }
    }
    else {
      index= getMatchNumber(sequenceId);
    }
    if (index < 0) {
      return null;
    }
    else {
      return getMatch(index).getSequence();
    }
  }

  public void addMatch(final ScatteredLocalAlignment match) {
    // A match of another type fails at this cast with a ClassCastException.
    addMatch(-1, (ClusterMatch)match);
  }

  /**
   * Index -1 appends; other indices insert at that position, which is how AddMatchEdit and
   * RemoveMatchEdit put a match back where it was.
   */
  private void addMatch(final int matchIndex, final ClusterMatch match) {
    if (!(match instanceof ClusterMatch)) {
      throw new IllegalArgumentException(TEXTS[16]);
    }
    invalidateGlobalAlignment();
    match.setContainerObject(this);
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    if (-1 == matchIndex) {
      // The index stored on the match equals its list position, and the posted edit records that
      // same index.
      match.setIndex(local.size());
      local.add(match);
    } else {
      match.setIndex(matchIndex);
      local.add(matchIndex, match);
    }
    // Checked back in so the reference's stored state includes the new match.
    matchesLazyReference.checkIn(local);
    postEdit(new AddMatchEdit(match.getIndex(), match));
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void sortMatches(final Comparator<? super ScatteredLocalAlignment> comparator, final Activity pm) throws InterruptedException {
    // No undo edit is posted for a sort, and stored match indices are not refreshed here;
    // getMatchNumber verifies them before use.
    invalidateGlobalAlignment();
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    local.sort(comparator, pm);
    matchesLazyReference.checkIn(local);
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void sortMatchesAndInstallGlobalAlignment(final Comparator<? super ScatteredLocalAlignment> comparator, final Activity pm) throws InterruptedException {
    invalidateGlobalAlignment();
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    // The constructor receives the holder, and the visitor read from it afterwards is passed to
    // the sort, so the alignment is built from the same pass that sorts the matches; the holder
    // must be read after construction.
    final AtomicReference<IoList.SortingVisitor> holder= new AtomicReference<IoList.SortingVisitor>();
    final LazySequenceClusterGlobalAlignment ga= new LazySequenceClusterGlobalAlignment(this, globalAlignmentLazyReference, holder, false);
    local.sort(comparator, holder.get(), pm);
    matchesLazyReference.checkIn(local);
    // The sorted list and the new alignment are checked in together, so they describe the same
    // order.
    globalAlignmentLazyReference.checkIn(ga);
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void sortMatchesAndInstallGlobalAlignmentAndConsensus(final Comparator<? super ScatteredLocalAlignment> comparator, final ConflictResolutionMode conflictResolutionMode, final boolean conflictResolutionMaskAmbiguous, final Activity pm) throws InterruptedException {
    invalidateGlobalAlignment();
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    final AtomicReference<IoList.SortingVisitor> holder= new AtomicReference<IoList.SortingVisitor>();
    final LazySequenceClusterGlobalAlignment ga= new LazySequenceClusterGlobalAlignment(this, globalAlignmentLazyReference, holder, true);
    // Sorting and alignment building get 80 percent of the progress and consensus installation
    // gets the remaining 20 percent.
    local.sort(comparator, holder.get(), null == pm ? null : pm.getChildActivity(0.8));
    matchesLazyReference.checkIn(local);
    globalAlignmentLazyReference.checkIn(ga);
    // These arrays are filled while the sort runs, so they can only be read once the sort has
    // finished.
    final IoArray.Session.Boolean matchCoverage= ga.matchCoverage;
    final IoArray.Session.Int[] matchResidueCounts= ga.matchResidueCounts;
    SequenceClusterConsensusTools.installConsensus(this, conflictResolutionMode, matchCoverage, matchResidueCounts, conflictResolutionMaskAmbiguous, null == pm ? null : pm.getChildActivity(0.2));
    // release memory...
    ga.matchCoverage= null;
    // Both fields are cleared once the consensus is installed, since nothing else in this class
    // reads them.
    ga.matchResidueCounts= null;
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void modifyMatches(final SequenceCluster.MatchModifier modifier, final int start, final int end, final Activity progressMeasurer) throws InterruptedException {
    final ClcObjectIoList<ClusterMatch> m= checkOutMatches();
    final List<Integer> removedIndices= new ArrayList<Integer>();
    final SingleBool changedFlag= new SingleBool(false);
    // Undo mode is read once, so every element of one call gets the same kind of access object.
    final boolean TRANSPACTIONS= shouldUndo();
    // Each element is given to the modifier through an access object, and the object the access
    // holds afterwards, possibly replaced by realign, becomes the new element.
    m.modifyAll(new IoList.Modifier<ClusterMatch, ClusterMatch>() {
      public ClusterMatch modify(final int index, final ClusterMatch el) {
        if (TRANSPACTIONS) {
          final UndoableMatchAccess undoableAccess= new UndoableMatchAccess(changedFlag, el, index, removedIndices);
          modifier.modifyMatch(undoableAccess);
          return undoableAccess.getAlignment();
        }
        else {
          final DirectMatchAccess directAccess= new DirectMatchAccess(changedFlag, el, index, removedIndices);
          modifier.modifyMatch(directAccess);
          return directAccess.getAlignment();
        }
      }
    }, start, end, progressMeasurer);
    // The shared flag is set by any change or removal an access made, and only then is the
    // alignment discarded.
    if (changedFlag.b) {
      invalidateGlobalAlignment();
    }
    // Removals run from the highest recorded index down, so earlier positions stay valid. Example:
    // for recorded indices 2 and 5, index 5 goes first; removing 2 first would shift the other
    // match to 4.
    for (int i= removedIndices.size() - 1; i >= 0; --i) {
      final int removedIndex= removedIndices.get(i);
      if (TRANSPACTIONS) {
        // In undo mode each removal goes through removeMatch, which posts its own RemoveMatchEdit.
        removeMatch(removedIndex);
      } else {
        m.remove(removedIndex);
      }
    }
    matchesLazyReference.checkIn(m);
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void rearrangeMatches(final Permutation permutation) {
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    // The permutation must cover exactly the current number of matches.
    if (permutation.getOldLength() != local.size()) {
      throw new IllegalArgumentException(TEXTS[4] + local.size() + TEXTS[6] + permutation.getOldLength());
    }
    // Only pure reorderings are accepted; insertions or removals are rejected.
    if (0 < permutation.getInsertCount() || 0 < permutation.getRemoveCount()) {
      throw new IllegalArgumentException(TEXTS[5] + permutation);
    }
    invalidateGlobalAlignment();
    permutation.permute(local);
    matchesLazyReference.checkIn(local);
    // The edit keeps the permutation, and undo applies its inverse.
    postEdit(new RearrangeMatchesEdit(this, permutation));
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  public void reverse(final Activity progressMeasurer) throws InterruptedException {

    // The dirty state is saved so it can be restored before the single reverse edit is posted.
    final boolean wasDirty= isDirty();

    // Inside these blocks the inner calls fire no separate events and post no separate edits; the
    // one ReverseClusterEdit posted at the end covers them all.
    startEventBlock();
    startNoUndoBlock();

    // Conflict annotations live on the consensus sequence when there is one, otherwise on the main
    // sequence, and the locator below chooses the same one.
    final Sequence sequence= null == consensus ? this.mainSequence : consensus.getSequence();

    final ClusterSpecialLocator locator= null == consensus ? ClusterSpecialLocator.MAIN : ClusterSpecialLocator.CONSENSUS;
    final DefaultBasicIndexer conflictsIndexer= new DefaultBasicIndexer(new SequenceClusterIndexer(this, true), locator, 0);

    // Collect conflict and resolution annotations first (with the same indexer):
    final List<Feature> conflicts= new ArrayList<Feature>(SequenceClusterConflictTools.getConflictAnnotations(conflictsIndexer, 0, getGlobalAlignment().getLength(false)));
    // Both lists are gathered with the same indexer while the global alignment is still in place,
    // before step 1 discards it.
    final List<Feature> resolutions= new ArrayList<Feature>(SequenceClusterConflictTools.getResolvedAnnotations(conflictsIndexer, 0, getGlobalAlignment().getLength(false)));

    // 1. invalidate global alignment
    invalidateGlobalAlignment();

    // The annotations are taken off before positions change and are put back after their
    // coordinates are mirrored.
    sequence.removeFeatures(conflicts);
    sequence.removeFeatures(resolutions);

    // 2. reverse main sequence
    SequenceTools.reverseComplementInSitu(mainSequence);
    // The main length is the axis about which every start position is mirrored.
    final int mainLength= mainSequence.getLength();

    // 3. reverse all start positions
    if (null != consensus) {
      // The consensus keeps index -2 after reversal.
      consensus.reverse(mainLength, -2);
    }
    final ClcObjectIoList<ClusterMatch> matches= checkOutMatches();

    final int matchCount= matches.size();
    final IoList.Modifier<ClusterMatch, ClusterMatch> m= new IoList.Modifier<ClusterMatch, ClusterMatch>() {
      public ClusterMatch modify(final int index, final ClusterMatch element) {
        final ClusterMatch match= element;
        // Each match gets the position it will hold once step 4 reverses the order. Example: with
        // 5 matches, index 0 becomes 4 and index 4 becomes 0.
        match.reverse(mainLength, -1 + matchCount - index);
        return match;
      }

    };
    // This pass and the order reversal below each get 45 percent of the progress.
    matches.modifyAll(m, 0, matches.size(), null == progressMeasurer ? null : progressMeasurer.getChildActivity(0.45));

    // 4. reverse the order of the matches
    matches.reverse(null == progressMeasurer ? null : progressMeasurer.getChildActivity(0.45));

    matchesLazyReference.checkIn(matches);

    for (int i= 0, end= conflicts.size(); i < end; ++i) {
      final Feature conflictAnnotation= conflicts.get(i);
      // Each annotation is mapped to reverse-complemented coordinates before being added back.
      SequenceClusterConflictTools.reverseComplementConflictAnnotation(this, conflictAnnotation);
    }
    sequence.addFeatures(conflicts);

    for (int i= 0, end= resolutions.size(); i < end; ++i) {
      final Feature resolutionAnnotation= resolutions.get(i);
      SequenceClusterConflictTools.reverseComplementConflictAnnotation(this, resolutionAnnotation);
    }
    sequence.addFeatures(resolutions);

    // The alignment is rebuilt once the sequence, matches and annotations are all reversed.
    installGlobalAlignment(progressMeasurer);

    endNoUndoBlock();
    // The one change event is fired while the event block is still open.
    fireEvent(new SequenceClusterChangedEvent(this));
    endEventBlock();

    // If the cluster was clean before, the dirty flag set by the inner calls is cleared before the
    // edit is posted; it is then set again.
    if (!wasDirty) {
      setDirty(false);
    }
    // Reversing twice restores the original, so this edit undoes by reversing again.
    postEdit(new ReverseClusterEdit(this));
    setDirty(true);
    if (null != progressMeasurer) {
      progressMeasurer.setProgress(1);
    }
  }

  public void removeMatch(final int matchIndex) {
    // An index outside the list fails in the list's remove.
    invalidateGlobalAlignment();
    final ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    final ClusterMatch m= local.remove(matchIndex);
    matchesLazyReference.checkIn(local);
    // The edit keeps the removed match so undo can put it back at the same index; it is detached
    // only after the edit captured it.
    postEdit(new RemoveMatchEdit(matchIndex, m));
    m.setContainerObject(null);
    fireEvent(new SequenceClusterChangedEvent(this));
    setDirty(true);
  }

  public void removeMainSequenceSymbols(final int start, final int end) {
    invalidateGlobalAlignment();
    // The symbol removal and all match adjustments are grouped into one undoable unit named by
    // TEXTS[11].
    startUndoAndEventBlock(TEXTS[11]);
    // Replacing the range with an empty array deletes the symbols in [start, end).
    mainSequence.replaceSymbols(new byte[0], start, end);
    PermissionToolsBasic.notifyReplaceResidues(mainSequence, new byte[0], start, end);
    // The matches are adjusted after the deletion, so they use the new coordinates.
    removeAdjustIndices(start, end);
    // This edit carries no data; on undo or redo it only discards the global alignment and fires
    // an event, while the grouped edits restore the sequence and matches.
    postEdit(new ClusterChangedEdit());
    endUndoAndEventBlock();
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  /**
   * Three cases per match: one ending at or before start stays, one starting at or after end
   * shifts left by the removed length, and an overlapping one has the columns in the removed range
   * rewritten so its match residues there become unaligned.
   */
  private void removeAdjustIndices(final int start, final int end) {
    final ClcObjectIoList<ClusterMatch> localmatches= checkOutMatches();
    int j= 0;
    while (j < localmatches.size()) {
      final LocalAlignment el= localmatches.get(j);
      if (el.getMainEndPosition() <= start) {
        ++j;
        continue;
      }
      if (end <= el.getMainStartPosition()) {
        // Example: removing [10, 15) moves a match starting at 20 to 15.
        setLocalAlignmentMainStartPosition(j, el.getMainStartPosition() - (end - start));
        ++j;
        continue;
      }
      int newStartIndex= 0;
      int count= 0;
      // Walks the alignment columns; newStartIndex becomes the column on main position start and
      // count stops after the column on end - 1. When start lies before the match, newStartIndex
      // stays 0.
      for (final IntegerIterator it= el.getMainSequencePositionIterator(); it.hasNext(); ) {
        final int pos= it.next();
        if (pos == start) {
          newStartIndex= count;
        }
        ++count;
        if (pos == end - 1) {
          break;
        }
      }
      // A negative result -(r+1) decodes to r for the start and to r - 1 for the inclusive end.
      // Example: -4 gives start 3 and end 2, which becomes 3 after the increment, so the span is
      // empty.
      int startMatchIndex= el.getMatchIndex(newStartIndex);
      if (startMatchIndex < 0) {
        startMatchIndex= -(startMatchIndex + 1);
      }
      int endMatchIndex= el.getMatchIndex(count - 1);
      if (endMatchIndex < 0) {
        endMatchIndex= -(endMatchIndex + 2);
      }
      endMatchIndex++;
      // One column per match residue in the range: main flags all false and match flags all true,
      // so those residues stay in the match but lose their main counterparts.
      final boolean[] newMainFlags= new boolean[endMatchIndex - startMatchIndex];
      final boolean[] newMatchFlags= new boolean[endMatchIndex - startMatchIndex];
      Arrays.fill(newMatchFlags, true);
      // Read before the change, since the change may move the match start.
      final boolean affectsStart= start < el.getMainStartPosition();
      final boolean removed= changeLocalAlignment(j, newStartIndex, count, newMainFlags, newMatchFlags);
      if (!removed && affectsStart && 0 < el.getMatchLength()) {
        // When the removal began before the match, the surviving match now starts where the
        // removed range began.
        setLocalAlignmentMainStartPosition(j, start);
      }
      // a removed match shifts the following matches down to index j
      if (!removed) {
        ++j;
      }
    }
    // All adjusted matches are checked in with one call at the end.
    matchesLazyReference.checkIn(localmatches);
  }

  public void insertMainSequenceSymbols(final byte[] symbols, final int pos) {
    invalidateGlobalAlignment();
    // The insertion and all match adjustments form one undoable unit named by TEXTS[17].
    startUndoAndEventBlock(TEXTS[17]);
    // Replacing the empty range [pos, pos) inserts the symbols before pos.
    mainSequence.replaceSymbols(symbols, pos, pos);
    PermissionToolsBasic.notifyReplaceResidues(mainSequence, symbols, pos, pos);
    insertAdjustIndices(pos, symbols.length);
    postEdit(new ClusterChangedEdit());
    endUndoAndEventBlock();
    setDirty(true);
    fireEvent(new SequenceClusterChangedEvent(this));
  }

  /**
   * A match ending at or before pos stays; one starting at or after pos shifts right by the
   * inserted length, so one starting exactly at pos moves too. Example: inserting 3 symbols at 10
   * moves a start of 12 to 15. A match spanning pos gets new columns at the insertion point.
   */
  private void insertAdjustIndices(final int pos, final int length) {
    final ClcObjectIoList<ClusterMatch> localmatches= checkOutMatches();
    for (int j= 0, size= localmatches.size(); j < size; ++j) {
      final LocalAlignment el= localmatches.get(j);
      if (el.getMainEndPosition() <= pos) {
        continue;
      }
      if (pos <= el.getMainStartPosition()) {
        setLocalAlignmentMainStartPosition(j, el.getMainStartPosition() + length);
      } else {
        // Finds the column after the one on main position pos - 1, which is where the new columns
        // go.
        final IntegerIterator it= el.getMainSequencePositionIterator();
        int startCount= 0;
        while (it.hasNext()) {
          if (it.next() == pos - 1) {
            break;
          }
          ++startCount;
        }
        ++startCount; // first index after insertion point
        int endCount= 0;
        // Counts the existing main-gap columns right after that point, at most length of them;
        // these take up the first inserted symbols.
        while (it.hasNext() && endCount < length) {
          final int localpos= it.next();
          if (localpos < 0) {
            ++endCount;
          } else {
            break;
          }
        }
        // The endCount gap columns are replaced by length columns, all residues in main, and only
        // the first endCount paired with the match residues that sat in the gaps. Example:
        // inserting 4 symbols before 1 gap column gives 1 aligned column and 3 match-gap columns.
        final boolean[] newMainFlags= new boolean[length];
        final boolean[] newMatchFlags= new boolean[length];
        Arrays.fill(newMainFlags, true);
        Arrays.fill(newMatchFlags, 0, endCount, true);
        changeLocalAlignment(j, startCount, startCount + endCount, newMainFlags, newMatchFlags);
      }
    }
    matchesLazyReference.checkIn(localmatches);
  }

  public void replaceMainSequenceSymbols(final byte[] symbols, final int start, final int end) {
    invalidateGlobalAlignment();
    // Each branch ends the block before returning, so the block opened here is always closed.
    startUndoAndEventBlock(TEXTS[10]);
    final int count= end - start;
    final Alphabet alphabet= mainSequence.getAlphabet();
    // With equal lengths the coordinates do not change, so no match needs adjusting.
    if (count == symbols.length) {
      mainSequence.replaceSymbols(symbols, start, end);
      PermissionToolsBasic.notifyReplaceResidues(mainSequence, symbols, start, end);
      endUndoAndEventBlock();
      return;
    } else if (count < symbols.length) {
      final byte[] oldSymbols= mainSequence.getSymbols(start, end);
      // insert at the start instead of the end when only the last symbols agree
      int beforePos= end;
      if (0 < count) {
        if (alphabet.getSynonym(symbols[symbols.length - 1]) == alphabet.getSynonym(oldSymbols[oldSymbols.length - 1]) &&
            alphabet.getSynonym(symbols[0]) != alphabet.getSynonym(oldSymbols[0])) {
          beforePos= start;
        }
      }
      // The inserted placeholder bytes are zero and are overwritten by the next call.
      insertMainSequenceSymbols(new byte[symbols.length - count], beforePos);
      mainSequence.replaceSymbols(symbols, start, start + symbols.length);
      PermissionToolsBasic.notifyReplaceResidues(mainSequence, symbols, start, start + symbols.length);
      endUndoAndEventBlock();
      return;
    }
    // Fewer new symbols than old ones: the difference is removed first, then the rest is
    // overwritten.
    final int removeCount= count - symbols.length;
    final byte[] oldSymbols= mainSequence.getSymbols(start, end);
    // remove at the start instead of the end when only the last symbols agree
    int beforeEnd= end - removeCount;
    if (0 < symbols.length) {
      if (alphabet.getSynonym(symbols[symbols.length - 1]) == alphabet.getSynonym(oldSymbols[oldSymbols.length - 1]) &&
          alphabet.getSynonym(symbols[0]) != alphabet.getSynonym(oldSymbols[0])) {
        beforeEnd= start;
      }
    }
    // Removal adjusts the matches; the following replace has equal lengths and so moves nothing.
    removeMainSequenceSymbols(beforeEnd, beforeEnd + removeCount);
    mainSequence.replaceSymbols(symbols, start, start + symbols.length);
    PermissionToolsBasic.notifyReplaceResidues(mainSequence, symbols, start, start + symbols.length);
    endUndoAndEventBlock();
  }

  /**
   * Index -2 selects the consensus; the previous start is returned, which MainStartPositionEdit
   * uses to swap values on undo and redo.
   */
  public int setLocalAlignmentMainStartPosition(final int i, final int pos) {
    final ClcObjectIoList<ClusterMatch> local;
    final ClusterMatch m;
    if (-2 == i) {
      local= null;
      m= consensus;
    } else {
      local= checkOutMatches();
      m= local.get(i);
    }
    final int obsolete= m.setMainStartPosition(pos);
    // A call that does not change the position posts no edit, fires no event and leaves the
    // alignment in place.
    if (pos != obsolete) {
      invalidateGlobalAlignment();
      postEdit(new MainStartPositionEdit(i, obsolete));
      if (null != local) {
        // The match is written back with set and checked in, so the list and its stored state both
        // see the new start.
        local.set(i, m);
        matchesLazyReference.checkIn(local);
      }
      fireEvent(new SequenceClusterChangedEvent(this));
      setDirty(true);
    }
    return obsolete;
  }

  /**
   * Same as the main-start setter above, for the start in the match sequence.
   */
  public int setLocalAlignmentMatchStartPosition(final int i, final int pos) {
    final ClcObjectIoList<ClusterMatch> local;
    final ClusterMatch m;
    if (-2 == i) {
      local= null;
      m= consensus;
    } else {
      local= checkOutMatches();
      m= local.get(i);
    }
    final int obsolete= m.setMatchStartPosition(pos);
    if (pos != obsolete) {
      invalidateGlobalAlignment();
      postEdit(new MatchStartPositionEdit(i, obsolete));
      if (null != local) {
        local.set(i, m);
        matchesLazyReference.checkIn(local);
      }
      fireEvent(new SequenceClusterChangedEvent(this));
      setDirty(true);
    }
    return obsolete;
  }

  /**
   * Replaces columns [start, end) of match i, or of the consensus for -2, with the columns given
   * by the flags, where true means a residue and false a gap. Returns true when the match has no
   * residues left and was therefore removed, or, for the consensus, cleared.
   */
  public boolean changeLocalAlignment(final int i, final int start, final int end, boolean[] newMainFlags, boolean[] newMatchFlags) {
    final int flagLength= newMainFlags.length;
    // The two flag arrays describe the same columns, so their lengths must agree.
    if (flagLength != newMatchFlags.length) {
      throw new IllegalArgumentException(TEXTS[0]);
    }

    final ClcObjectIoList<ClusterMatch> local;
    final ClusterMatch m;
    if (-2 == i) {
      local= null;
      m= consensus;
    } else {
      invalidateGlobalAlignment();
      local= checkOutMatches();
      m= local.get(i);
    }

    // The change and any resulting removal are grouped into one undoable unit named by TEXTS[9].
    startUndoAndEventBlock(TEXTS[9]);

    final UndoableEdit edit= changeLocalAlignment(i, m, start, end, newMainFlags, newMatchFlags);
    // The private overload returns null when undo is off, so the edit is posted only when
    // shouldUndo holds.
    final boolean modified= shouldUndo();

    if (modified) {
      postEdit(edit);
    }

    // A match with no residues left cannot stay in the cluster.
    final boolean remove= 0 == m.getMatchLength();

    if (-2 == i) {
      if (remove) {
        setConsensus(null);
      }
    }
    else {
      if (remove) {
        // removeMatch checks the list in and posts its own edit.
        removeMatch(i);
      }
      else {
        local.set(i, m);
      }
      matchesLazyReference.checkIn(local);
    }

    endUndoAndEventBlock();
    fireEvent(new SequenceClusterChangedEvent(this));
    setDirty(true);
    return remove;
  }

  /**
   * Replaces match index with the object produced by realigning it from the sub-alignments, which
   * need one entry more than the offsets.
   */
  public void realign(int index, BasicLocalAlignment[] subAlignments, int[] offsets) {
    if (subAlignments.length != offsets.length + 1) {
      throw new IllegalArgumentException(TEXTS[19]+subAlignments.length+""+offsets.length);
    }

    ClcObjectIoList<ClusterMatch> local= checkOutMatches();
    ClusterMatch match= local.get(index);
    ClusterMatch realigned= match.realign(subAlignments, offsets);
    if (shouldUndo()) {
      // The edit keeps the old object, which undo swaps back in.
      postEdit(new RealignMatchEdit(index, match));
    }
    local.set(index, realigned);
    matchesLazyReference.checkIn(local);
    invalidateGlobalAlignment();
    fireEvent(new SequenceClusterChangedEvent(this));
    setDirty(true);
  }

  /**
   * Core column replacement shared by the public method and the match access classes. It returns
   * the undo edit, or null when undo is off, and leaves removal and events to its callers.
   */
  private UndoableEdit changeLocalAlignment(final int i, final ClusterMatch m, int start, int end, boolean[] newMainFlags, boolean[] newMatchFlags) {

    final int flagLength= newMainFlags.length;
    if (flagLength != newMatchFlags.length) {
      throw new IllegalArgumentException(TEXTS[0]);
    }

    int mainShift= 0;
    int matchShift= 0;

    // trim columns at the outer ends that are not aligned on both sides
    if (0 < flagLength) {
      // When the range touches an outer end of the alignment, the new columns there are trimmed
      // until one is a residue in both sequences, so the alignment still starts and ends on such a
      // column.
      final boolean keepStart= 0 != start || (newMainFlags[0] && newMatchFlags[0]);
      final boolean keepEnd= end != m.getMatchLength() || (newMainFlags[flagLength - 1] && newMatchFlags[flagLength - 1]);
      if (!keepStart || !keepEnd) {
        int leading= 0;
        if (0 == start) {
          // A leading column that is a gap in main drops one match residue, so the match start
          // advances; one that is a residue in main only advances the main start. Example: main
          // flags F,T,T with match flags T,F,T give matchShift 1, mainShift 1, leading 2, and only
          // the last column is kept.
          for (int i2= 0; i2 < newMainFlags.length; ++i2) {
            if (!newMainFlags[i2]) {
              ++matchShift;
            } else if (newMatchFlags[i2]) {
              break;
            } else {
              ++mainShift;
            }
          }
          leading= matchShift + mainShift;
        }
        int trailing= 0;
        // Trailing columns are trimmed without moving either start, since they lie after the kept
        // part.
        if (leading < flagLength && end == m.getMatchLength()) {
          for (int i2= newMainFlags.length - 1; i2 >= 0; --i2) {
            if (newMainFlags[i2] && newMatchFlags[i2]) {
              break;
            }
            ++trailing;
          }
        }
        // When every new column was trimmed at the start, the range end is pushed over the
        // following old columns up to the first one aligned in both, and their shifts are counted
        // too, so the alignment again begins on such a column.
        if (leading == flagLength) {
          if (0 == start) {
            // everything is trimmed: extend the end over the following unaligned columns
            final MovableIntegerIterator mainIt= m.getMainSequencePositionIterator();
            final MovableIntegerIterator matchIt= m.getMatchSequencePositionIterator();
            mainIt.moveTo(end);
            matchIt.moveTo(end);
            while (mainIt.hasNext()) {
              final int mainPos= mainIt.next();
              final int matchPos= matchIt.next();
              if (mainPos < 0) {
                ++matchShift;
              } else if (0 <= matchPos) {
                break;
              } else {
                ++mainShift;
              }
              ++end;
            }
          }
        } else if (trailing == flagLength) {
          // everything is trimmed: move the start back over the preceding unaligned columns
          final MovableIntegerIterator mainIt= m.getMainSequencePositionIterator();
          final MovableIntegerIterator matchIt= m.getMatchSequencePositionIterator();
          while (0 < start) {
            mainIt.moveTo(start - 1);
            matchIt.moveTo(start - 1);
            final int mainPos= mainIt.next();
            final int matchPos= matchIt.next();
            if (0 <= mainPos && 0 <= matchPos) {
              break;
            }
            --start;
          }
        }
        final int newLength= flagLength - leading - trailing;
        {
          final boolean[] truncatedMainFlags= new boolean[newLength];
          System.arraycopy(newMainFlags, leading, truncatedMainFlags, 0, newLength);
          newMainFlags= truncatedMainFlags;
        }
        {
          final boolean[] truncatedMatchFlags= new boolean[newLength];
          System.arraycopy(newMatchFlags, leading, truncatedMatchFlags, 0, newLength);
          newMatchFlags= truncatedMatchFlags;
        }
        // The starts move by the residues dropped in front, so the columns that remain keep their
        // positions.
        m.setMainStartPosition(m.getMainStartPosition() + mainShift);
        m.setMatchStartPosition(m.getMatchStartPosition() + matchShift);
      }
    }

    // The old flags are read before the replacement so the undo edit can restore exactly these
    // columns.
    final boolean[] oldMainFlags= new boolean[end - start];
    {
      final MovableIntegerIterator it= m.getMainSequencePositionIterator();
      it.moveTo(start);
      for (int i2= 0, end2= oldMainFlags.length; i2 < end2; ++i2) {
        oldMainFlags[i2]= 0 <= it.next();
      }
    }
    boolean[] oldMatchFlags= new boolean[end - start];
    {
      final MovableIntegerIterator it= m.getMatchSequencePositionIterator();
      it.moveTo(start);
      for (int i2= 0, end2= oldMatchFlags.length; i2 < end2; ++i2) {
        oldMatchFlags[i2]= 0 <= it.next();
      }
    }
    // The arrays passed here may be the trimmed copies, and the edit stores the same arrays.
    m.replacePositions(start, end, newMainFlags, newMatchFlags);

    if (shouldUndo()) {
      // The edit records the start after trimming; undo relies on this start and on the length of
      // the new flags to find the replaced range.
      return new ChangeAlignmentEdit(i, start, mainShift, matchShift, oldMainFlags, oldMatchFlags, newMainFlags, newMatchFlags);
    }
    return null;
  }

  /**
   * Java serialization writes this value object instead. The main sequence, consensus, statistics
   * and scheme are written as objects, while the matches and the global alignment are written only
   * as reference ids.
   */
  public Object writeReplace() throws ObjectStreamException {
    final LazySequenceClusterValue obj= new LazySequenceClusterValue();
    super.writeReplaceClcObject(obj);
    obj.mainSequence= mainSequence;
    obj.matchesUniqueId= matchesLazyReference.getUniqueId();
    obj.matchesId= matchesLazyReference.getId();
    obj.consensus= consensus;
    obj.statistics= statistics;
    obj.matchScoringScheme= matchScoringScheme;
    obj.globalAlignmentUniqueId= globalAlignmentLazyReference.getUniqueId();
    obj.globalAlignmentId= globalAlignmentLazyReference.getId();
    obj.globalAlignmentVersion= globalAlignmentVersion;
    return obj;
  }

  public void restoreState(final Object stateObj) throws ObjectStreamException {
    super.restoreStateClcObject((CLCObjectImplValue)stateObj);
    // This value form carries the matches themselves, which are attached to this cluster and kept
    // in eagerMatches, so the reference id from the constructor stays as it was.
    if (stateObj instanceof SequenceClusterValue) {
      final SequenceClusterValue obj= (SequenceClusterValue)stateObj;
      mainSequence= (Sequence)obj.mainSequence;
      for (final Object element : obj.referenceList) {
        final LocalAlignment a= (LocalAlignment)element;
        // Each match sequence is registered with this cluster as container and permission
        // controller, so residue edits on it are checked by getDeniedPermissions.
        a.getSequence().getObjectHolder().setContainerObject(this, a.getSequence(), false);
        a.getSequence().addPermissionController((PermissionController)this);
        a.setContainerObject(this);
      }
      matchesLazyReference.eagerMatches= (List)obj.referenceList;
    } else if (stateObj instanceof LazySequenceClusterValue) {
      final LazySequenceClusterValue obj= (LazySequenceClusterValue)stateObj;
      mainSequence= (Sequence)obj.mainSequence;
      // can be null
      final ClusterMatch cons= (ClusterMatch)obj.consensus;
      if (null != cons) {
        consensus= cons;
        // The restored consensus gets index -2 and the same container and permission registration
        // as the matches.
        consensus.setIndex(-2);
        consensus.getSequence().getObjectHolder().setContainerObject(this, consensus.getSequence(), false);
        consensus.getSequence().addPermissionController((PermissionController)this);
        consensus.setContainerObject(this);
      }
      // The reference is rebuilt with the stored ids, so the matches are loaded from storage on
      // demand.
      matchesLazyReference= new MatchesLazyReference(this, obj.matchesUniqueId, obj.matchesId);
      final LazySequenceClusterGlobalAlignment ga= (LazySequenceClusterGlobalAlignment)obj.globalAlignment;
      if (null != ga) {
        ga.setCluster(this);
        // A stored alignment goes to the existing reference and is handed out on the first
        // checkout.
        globalAlignmentLazyReference.eagerGlobalAlignment= ga;
      } else {
        globalAlignmentLazyReference= new GlobalAlignmentLazyReference(obj.globalAlignmentUniqueId, obj.globalAlignmentId);
      }
      globalAlignmentVersion= obj.globalAlignmentVersion;
      statistics= (DefaultSequenceClusterStatistics)obj.statistics;
      matchScoringScheme= (MatchScoringScheme)obj.matchScoringScheme;
    } else {
      // Any other state type is an internal error.
      throw new AssertionError(TEXTS[8] + stateObj.getClass());
    }
    // Without a main sequence there is nothing left to attach.
    if (null == mainSequence) {
      return;
    }
    mainSequence.getObjectHolder().setContainerObject(this, mainSequence, false);
    mainSequence.addPermissionController(this);
  }

  /**
   * Handle given to the modifier for one element of modifyMatches. The changed flag and the list
   * of removed indices are shared by all handles of one call, and alignment may be replaced by
   * realign and is then returned as the new element.
   */
  private abstract class MatchAccessBase implements SequenceCluster.MatchAccess {
    final SingleBool changedFlag;
    ClusterMatch alignment;
    final int index;
    final List<Integer> removedIndices;
    MatchAccessBase(final SingleBool changedFlag, final ClusterMatch alignment, final int index, final List<Integer> removedIndices) {
      this.changedFlag= changedFlag;
      this.alignment= alignment;
      this.index= index;
      this.removedIndices= removedIndices;
    }
    public final int getIndex() {
      return index;
    }
    public final ClusterMatch getAlignment() {
      return alignment;
    }
    public final void remove() {
      changedFlag.b= true;
      // Only records the index; modifyMatches removes the match after the pass over all elements.
      removedIndices.add(index);
    }
    public final LocalAlignment getLocalAlignment() {
      return alignment;
    }
    public ScatteredLocalAlignment getMatch() {
      return getAlignment();
    }
  }

  /**
   * Used when undo is off; changes go straight to the match and no edits are posted.
   */
  private final class DirectMatchAccess extends MatchAccessBase {
    private DirectMatchAccess(final SingleBool changedFlag, final ClusterMatch alignment, final int index, final List<Integer> removedIndices) {
      super(changedFlag, alignment, index, removedIndices);
    }
    public void realign(final BasicLocalAlignment[] subAlignments, final int[] offsets) {
      changedFlag.b= true;
      alignment= alignment.realign(subAlignments, offsets);
    }
    public void changeLocalAlignment(final int start, final int end, final boolean[] mainFlags, final boolean[] matchFlags) {
      changedFlag.b= true;
      // The returned edit is ignored, which matches the null the private overload returns when
      // undo is off.
      LazySequenceCluster.this.changeLocalAlignment(index, alignment, start, end, mainFlags, matchFlags);
    }
    public void setMainStartPosition(final int position) {
      // Setting the same position again does not set the changed flag.
      if (position != alignment.getMainStartPosition()) {
        changedFlag.b= true;
        alignment.setMainStartPosition(position);
      }
    }
    public void setMatchStartPosition(final int position) {
      if (position != alignment.getMatchStartPosition()) {
        changedFlag.b= true;
        alignment.setMatchStartPosition(position);
      }
    }
  }

  /**
   * Used when undo is on; each change posts its own edit, so every modification of the pass can be
   * undone.
   */
  private final class UndoableMatchAccess extends MatchAccessBase {
    private UndoableMatchAccess(final SingleBool changedFlag, final ClusterMatch alignment, final int index, final List<Integer> removedIndices) {
      super(changedFlag, alignment, index, removedIndices);
    }
    public void realign(final BasicLocalAlignment[] subAlignments, final int[] offsets) {
      changedFlag.b= true;
      // Posted before realigning, so the edit captures the old object.
      LazySequenceCluster.this.postEdit(new RealignMatchEdit(index, alignment));
      alignment= alignment.realign(subAlignments, offsets);
    }
    public void changeLocalAlignment(final int start, final int end, final boolean[] mainFlags, final boolean[] matchFlags) {
      changedFlag.b= true;
      final UndoableEdit edit= LazySequenceCluster.this.changeLocalAlignment(index, alignment, start, end, mainFlags, matchFlags);
      // The edit from the private overload is posted here, since that method leaves posting to its
      // callers.
      LazySequenceCluster.this.postEdit(edit);
    }
    public void setMainStartPosition(final int position) {
      final int obsolete= alignment.getMainStartPosition();
      if (position != obsolete) {
        changedFlag.b= true;
        alignment.setMainStartPosition(position);
        // The edit keeps the old start and swaps it back through
        // setLocalAlignmentMainStartPosition on undo.
        LazySequenceCluster.this.postEdit(new MainStartPositionEdit(index, obsolete));
      }
    }
    public void setMatchStartPosition(final int position) {
      final int obsolete= alignment.getMatchStartPosition();
      if (position != obsolete) {
        changedFlag.b= true;
        alignment.setMatchStartPosition(position);
        LazySequenceCluster.this.postEdit(new MatchStartPositionEdit(index, obsolete));
      }
    }
  }

  public String getClassKey() {
    return TEXTS[18];
  }

  public List<BasicSequence> getBasicSequences() {
    // Live view mapped over the cached match list. Inserting the main sequence at 0 and then the
    // consensus at 0 gives the order consensus, main, matches, unlike the accessor, which puts
    // main first.
    List<BasicSequence> result= MappedCollections.oneWayMappedList(checkOutMatches(), new Mapper<LocalAlignment, BasicSequence>() {
      public BasicSequence getMappingOf(final LocalAlignment a) {
        return a.getBasicSequence();
      }
    });
    if (null != mainSequence) {
      result= DeltaCollections.additionalElementList(result, 0, mainSequence);
    }
    if (null != consensus) {
      result= DeltaCollections.additionalElementList(result, 0, consensus.getSequence());
    }
    return Collections.unmodifiableList(result);
  }

  /**
   * Identity comparison: only the main sequence object and the consensus sequence object count.
   */
  public boolean alwaysSequence(final BasicSequence basicSequence) {
    return basicSequence == mainSequence ||
      (null != consensus && basicSequence == consensus.getSequence());
  }

  public List<ClcObject> getContainedObjects() {
    // Same construction and order as getBasicSequences, but yields the match sequences as
    // contained objects.
    List<ClcObject> result= MappedCollections.oneWayMappedList(checkOutMatches(), new Mapper<LocalAlignment, ClcObject>() {
      public ClcObject getMappingOf(final LocalAlignment a) {
        return a.getSequence();
      }
    });
    if (null != mainSequence) {
      result= DeltaCollections.additionalElementList(result, 0, mainSequence);
    }
    if (null != consensus) {
      result= DeltaCollections.additionalElementList(result, 0, consensus.getSequence());
    }
    return Collections.unmodifiableList(result);
  }

  public Permissions getDeniedPermissions(final ClcObject object, final Object listenerObjectID) {
    // Residue inserts, deletes and changes are refused for every registered sequence, whatever the
    // object or listener.
    return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
  }

  public Permissions getNotifyPermissions(final ClcObject object, final Object listenerObjectID) {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getWarnPermissions(final ClcObject object, final Object listenerObjectID) {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getReservedPermissions(final ClcObject object, final Object listenerObjectID) {
    return Permissions.NO_PERMISSIONS;
  }

  public String getReason() {
    // The reason text includes this cluster's name.
    return TEXTS[2] + getName();
  }

  @Override
  protected ClcObject createObjectInner() {
    final LazySequenceCluster result= new LazySequenceCluster();
    // Building the copy posts no edits; the block is closed before the copy is returned.
    result.startNoUndoBlock();
    super.copyFields(result);
    // Deep copy: the main sequence, the consensus and each match are copied and attached to the
    // new cluster, while the scoring scheme is shared.
    final Sequence mainClone= (Sequence)mainSequence.createObject();
    mainClone.setContainerObject(result);
    result.mainSequence= mainClone;
    if (null != consensus) {
      result.consensus= consensus.createObject();
      result.consensus.setContainerObject(result);
    }
    result.matchScoringScheme= matchScoringScheme;
    final ClcObjectIoList<ClusterMatch> localA= checkOutMatches();
    final ClcObjectIoList<ClusterMatch> localB= result.checkOutMatches();
    // Matches are copied one at a time as the target list pulls them, rather than all being copied
    // up front.
    final Iterator<ClusterMatch> iter= new Iterator<ClusterMatch> () {
      private final Iterator<ClusterMatch> source= localA.iterator();
      public boolean hasNext() {
        return source.hasNext();
      }
      public ClusterMatch next() {
        ClusterMatch copy= source.next();
        copy= copy.createObject();
        copy.setContainerObject(result);
        return copy;
      }
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
    // Fills the new cluster's still empty list from the copying iterator.
    localB.replace(0, 0, localA.size(), iter, null);
    result.matchesLazyReference.checkIn(localB);
    // The current alignment is obtained, building it if needed, and copied onto the new cluster's
    // reference, so the copy does not need to rebuild it.
    LazySequenceClusterGlobalAlignment globalAlignment= (LazySequenceClusterGlobalAlignment)getGlobalAlignment();
    globalAlignment= globalAlignment.createObject(result.globalAlignmentLazyReference);
    globalAlignment.setCluster(result);
    result.globalAlignmentLazyReference.checkIn(globalAlignment);
    result.endNoUndoBlock();
    result.setDirty(true);
    return result;
  }

  public List<Sequence> getEmptyClusters() {
    return Collections.emptyList();
  }

  /**
   * Undo sets the stored consensus and keeps the current one in its place, so redo, being the same
   * call, swaps them back.
   */
  private class ConsensusEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= 3492102088967117483L;

    private ClusterMatch alignment;

    public ConsensusEdit(final ClusterMatch alignment) {
      super(LazySequenceCluster.this);
      this.alignment= alignment;
    }

    protected void performUndo() throws CannotRedoException {
      final ClusterMatch tmp= consensus;
      setConsensus(alignment);
      alignment= tmp;
    }

    protected void performRedo() throws CannotRedoException {
      performUndo();
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Same swap scheme as ConsensusEdit, applied to the main sequence.
   */
  private class MainSequenceEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= 3492102088967117483L;

    private Sequence sequence;

    public MainSequenceEdit(final Sequence sequence) {
      super(LazySequenceCluster.this);
      this.sequence= sequence;
    }

    protected void performUndo() throws CannotRedoException {
      final Sequence tmp= mainSequence;
      setMainSequence(sequence);
      sequence= tmp;
    }

    protected void performRedo() throws CannotRedoException {
      performUndo();
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Undo removes the match at the recorded index and redo puts the same object back there. The
   * match sequence serves as permission seeker, and inserting and deleting sequences need
   * different permissions.
   */
  private class AddMatchEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= 3649424161173041457L;

    private ClusterMatch alignment;

    private Sequence sequence;

    private int index;

    public AddMatchEdit(final int index, final ClusterMatch alignment) {
      super(LazySequenceCluster.this);
      this.index= index;
      this.alignment= alignment;
      sequence= alignment.getSequence();
    }

    protected void performUndo() throws CannotRedoException {
      removeMatch(index);
    }

    protected void performRedo() throws CannotRedoException {
      addMatch(index, alignment);
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_INSERT_SEQUENCES;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_DELETE_SEQUENCES;
    }

    @Override
    protected Object getPermissionSeeker() {
      return sequence;
    }
  }

  /**
   * Mirror of AddMatchEdit: undo reinserts the kept match at its old index after clearing its
   * sequence selection, and redo removes it again.
   */
  private class RemoveMatchEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -8992185267575722411L;

    private int index;

    private Sequence sequence;

    private ClusterMatch alignment;

    public RemoveMatchEdit(final int index, final ClusterMatch alignment) {
      super(LazySequenceCluster.this);
      this.index= index;
      this.alignment= alignment;
      sequence= alignment.getSequence();
    }

    protected void performUndo() throws CannotRedoException {
      alignment.getSequence().getSelection().clear();
      addMatch(index, alignment);
    }

    protected void performRedo() throws CannotRedoException {
      removeMatch(index);
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_DELETE_SEQUENCES;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_INSERT_SEQUENCES;
    }

    @Override
    protected Object getPermissionSeeker() {
      return sequence;
    }
  }

  /**
   * set returns the previous element, so each call swaps the stored and current objects; undo and
   * redo are the same operation.
   */
  private class RealignMatchEdit extends ClcUndoableEdit {
    private static final long serialVersionUID= 3492102088967117483L;

    private final int index;
    private ClusterMatch alignment;

    public RealignMatchEdit(int index, ClusterMatch alignment) {
      super(LazySequenceCluster.this);
      this.index= index;
      this.alignment= alignment;
    }

    protected void performUndo() throws CannotRedoException {
      ClcObjectIoList<ClusterMatch> local= checkOutMatches();
      alignment= local.set(index, alignment);
      matchesLazyReference.checkIn(local);
      invalidateGlobalAlignment();
      fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
    }

    protected void performRedo() throws CannotRedoException {
      performUndo();
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Static, so it reaches the cluster through getObject. Undo applies the inverse permutation; for
   * example, a rotation moving a,b,c to c,a,b is undone by the rotation back to a,b,c.
   */
  private static class RearrangeMatchesEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -5058577433790063063L;

    private final Permutation permutation;

    RearrangeMatchesEdit (LazySequenceCluster cluster, Permutation permutation) {
      super(cluster);
      this.permutation= permutation;
    }

    protected void performRedo() throws CannotRedoException {
      LazySequenceCluster seqCl= (LazySequenceCluster)getObject();
      seqCl.rearrangeMatches(permutation);
    }

    protected void performUndo() throws CannotRedoException {
      LazySequenceCluster seqCl= (LazySequenceCluster)getObject();
      seqCl.rearrangeMatches(permutation.getInverse());
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_REARRANGE_SEQUENCES;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_REARRANGE_SEQUENCES;
    }

  }

  /**
   * Records one column replacement made by the private changeLocalAlignment, with the trimmed
   * start, both start shifts and the flags before and after. A negative index means the consensus.
   */
  private final class ChangeAlignmentEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -4186420092237628118L;

    private final int alignmentIndex;

    private final int start;

    private final int mainShift;

    private final int matchShift;

    private final boolean[] oldMainFlags, oldMatchFlags, newMainFlags, newMatchFlags;

    public ChangeAlignmentEdit(
      final int alignmentIndex,
      final int start,
      final int mainShift,
      final int matchShift,
      final boolean[] oldMainFlags,
      final boolean[] oldMatchFlags,
      final boolean[] newMainFlags,
      final boolean[] newMatchFlags
    )
    {
      super(LazySequenceCluster.this);
      this.alignmentIndex= alignmentIndex;
      this.start= start;
      this.mainShift= mainShift;
      this.matchShift= matchShift;
      this.oldMainFlags= oldMainFlags;
      this.oldMatchFlags= oldMatchFlags;
      this.newMainFlags= newMainFlags;
      this.newMatchFlags= newMatchFlags;
    }

    protected void performUndo() {
      final ClcObjectIoList<ClusterMatch> local;
      final ClusterMatch m;
      if (alignmentIndex < 0) {
        local= null;
        m= consensus;
      } else {
        invalidateGlobalAlignment();
        local= checkOutMatches();
        m= local.get(alignmentIndex);
      }
      // Undo restores the old columns over the range of the new ones and then takes the shifts
      // back. Example: 3 old columns replaced by 1 at start 5 are restored by replacing [5, 6)
      // with the 3 old ones.
      m.replacePositions(start, start + newMainFlags.length, oldMainFlags, oldMatchFlags);
      m.setMainStartPosition(m.getMainStartPosition() - mainShift);
      m.setMatchStartPosition(m.getMatchStartPosition() - matchShift);
      if (alignmentIndex >= 0) {
        local.set(alignmentIndex, m);
        matchesLazyReference.checkIn(local);
      }
      fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
    }

    protected void performRedo() {
      final ClcObjectIoList<ClusterMatch> local;
      final ClusterMatch m;
      if (alignmentIndex < 0) {
        local= null;
        m= consensus;
      } else {
        invalidateGlobalAlignment();
        local= checkOutMatches();
        m= local.get(alignmentIndex);
      }
      // Redo applies the shifts first and then the replacement, the reverse order of undo; in the
      // example it replaces [5, 8) with the single column again.
      m.setMainStartPosition(m.getMainStartPosition() + mainShift);
      m.setMatchStartPosition(m.getMatchStartPosition() + matchShift);
      m.replacePositions(start, start + oldMainFlags.length, newMainFlags, newMatchFlags);
      if (alignmentIndex >= 0) {
        local.set(alignmentIndex, m);
        matchesLazyReference.checkIn(local);
      }
      fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }


  /**
   * Holds the start to restore. Each apply swaps it with the current start, using the value the
   * setter returns. Example: after a move from 10 to 14 it holds 10; undo sets 10 and keeps 14,
   * and redo sets 14 and keeps 10.
   */
  private final class MainStartPositionEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -4186420092237628118L;

    private final int index;

    private int mainStartPosition;

    public MainStartPositionEdit(final int index, final int mainStartPosition) {
      super(LazySequenceCluster.this);
      this.index= index;
      this.mainStartPosition= mainStartPosition;
    }

    protected void performUndo() {
      applyPosition();
    }

    protected void performRedo() {
      applyPosition();
    }

    private void applyPosition() {
      final int tmp= mainStartPosition;
      mainStartPosition= setLocalAlignmentMainStartPosition(index, tmp);
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Same swap scheme as MainStartPositionEdit, for the start in the match sequence.
   */
  private final class MatchStartPositionEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -4186420092237628118L;

    private final int index;

    private int matchStartPosition;

    public MatchStartPositionEdit(final int index, final int matchStartPosition) {
      super(LazySequenceCluster.this);
      this.index= index;
      this.matchStartPosition= matchStartPosition;
    }

    protected void performUndo() {
      applyPosition();
    }

    protected void performRedo() {
      applyPosition();
    }

    private void applyPosition() {
      final int tmp= matchStartPosition;
      matchStartPosition= setLocalAlignmentMatchStartPosition(index, tmp);
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Carries no data; it makes sure undo and redo of a grouped main sequence edit discard the
   * global alignment and announce the change.
   */
  private class ClusterChangedEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -6551992580758585345L;

    public ClusterChangedEdit() {
      super(LazySequenceCluster.this);
    }

    protected void performUndo() throws CannotRedoException {
      invalidateGlobalAlignment();
      fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
    }

    protected void performRedo() throws CannotRedoException {
      invalidateGlobalAlignment();
      fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }
  }

  /**
   * Reversal is its own inverse, so undo and redo both reverse the cluster again. With a null
   * measurer no interruption is expected, so one is treated as an internal error.
   */
  private static class ReverseClusterEdit extends ClcUndoableEdit {

    private static final long serialVersionUID= -8603934521654694549L;

    ReverseClusterEdit (final LazySequenceCluster cluster) {
      super(cluster);
    }

    @Override
    protected void performRedo() throws CannotRedoException {
      try {
        ((LazySequenceCluster)getObject()).reverse(null);
      }
      catch (final InterruptedException e) {
        throw new AssertionError();
      }
    }

    @Override
    protected void performUndo() throws CannotRedoException {
      performRedo();
    }

    @Override
    protected Permissions getPermissionsForRedo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

    @Override
    protected Permissions getPermissionsForUndo() {
      return Permissions.ALIGNMENT_CHANGE_ALIGNMENT;
    }

  }

}
