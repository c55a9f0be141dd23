/*
 * Holds a list of local alignments (matches) of reads against a main sequence, together with a
 * global alignment built from them, statistics and read groups, and keeps both the match list and
 * the global alignment behind lazy references so they can be stored and loaded block by block.
 * MatchListBuilderImpl gathers alignments into a buffer, creates the MatchListImpl on its first
 * flush with a block size estimated from the buffered matches, appends each buffer to the
 * checked-out list, and in finish installs the global alignment, sorting first if any match
 * arrived out of start order. Every checkout of the matches reattaches the block access strategy
 * and the statistics listener. MatchSequenceAccessor exposes the matches as basic sequences,
 * counted and grouped into paired-end and single reads using the statistics.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupRegistry;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Matches are reached only through checkOutMatches, which loads or creates the list through
 * matchesLazyReference; most methods here check it out afresh instead of caching it.
 */
final class MatchListImpl extends AbstractClcObject implements MatchList, Replaceable, SizeEstimateable, PermissionController, LazyReferenceClcObjectContainer, BasicSequenceContainer {

    private static final long serialVersionUID = 302841439241863402L;
    /**
     * Counted as the whole estimated size of this object; the matches and the global alignment are
     * reported as lazy children instead.
     */
    private static final int BASE_SIZE = SizeUnit.OBJECTS.toBytes(1);
    /**
     * Target byte weight of one block: the size of 1024 * 1024 references.
     */
    static final int PREFERRED_BLOCK_WEIGHT = SizeUnit.REFERENCES.toBytes(1) * 1024 * 1024;
    /**
     * Number of object-sized entries that fit the preferred block weight; used for an empty
     * builder and for lists restored from stored state.
     */
    static final int DEFAULT_BLOCK_SIZE = PREFERRED_BLOCK_WEIGHT / SizeUnit.OBJECTS.toBytes(1);
    
    /**
     * Package-visible so the builder can check the filled list back in.
     */
    MatchesLazyReference matchesLazyReference;
    private GlobalAlignmentLazyReference globalAlignmentLazyReference;
    /**
     * Registered as block change listener on each checkout of the matches; also gives the
     * paired-end count used for sizes and read counts.
     */
    private DefaultSequenceClusterStatistics statistics;

    /**
     * Length of the main sequence; the builder passes its volatileId here, and it is handed to
     * every global alignment built from the matches.
     */
    private int mainSequenceLength;

    /**
     * Read groups in index order; a match's read group index is looked up in this list by
     * getReadGroup.
     */
    List<ReadGroup> readGroups;

    /**
     * Lazy reference to the block list of matches; blockSize is only used when the list must be
     * created new.
     */
    final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>> {

        private static final long serialVersionUID = 1L;

        private final int blockSize;

        MatchesLazyReference(String uniqueId, int blockSize) {
            super(MatchListImpl.this, uniqueId);
            this.blockSize = blockSize;
        }

        /**
         * Used when restoring from stored state, so the reference points at the already stored
         * list by its id.
         */
        MatchesLazyReference(String uniqueId, int id, int blockSize) {
            super(MatchListImpl.this, uniqueId);
            setId(id);
            this.blockSize = blockSize;
        }

        /**
         * Context and listener are set on every checkout, not just on creation, so a list loaded
         * from storage also resolves its entries against this object and reports block changes
         * into the current statistics.
         */
        @Override
        public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut() throws PersistenceExceptionUnchecked {
            ClcObjectIoList<MutableScatteredLocalAlignment> res = super.checkOut();
            res.setTransientContext(MatchListImpl.this, BLOCK_ACCESS_STRATEGY);
            res.setBlockChangeListener(statistics);
            return res;
        }

        /**
         * Same attachment as checkOut, for a list obtained some other way.
         */
        @Override
        public synchronized void setContextOn(ClcObjectIoList<MutableScatteredLocalAlignment> coil) throws PersistenceExceptionUnchecked {
            coil.setTransientContext(MatchListImpl.this, BLOCK_ACCESS_STRATEGY);
            coil.setBlockChangeListener(statistics);
        }

        /**
         * A new list gets this object as owner and the reference as its lazy parent, so the list
         * can find its way back to the reference.
         */
        @Override
        protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject() {
            final ClcObjectIoList<MutableScatteredLocalAlignment> coil = new ClcObjectIoList<MutableScatteredLocalAlignment>(MatchListImpl.this, BLOCK_ACCESS_STRATEGY, blockSize);
            coil.setLazyReferenceParent(this);
            return coil;
        }
    }
    
    /**
     * Lets the block list read and write the Sequence held by each match entry; every entry is
     * cast to MutableScatteredLocalAlignment, so the lists here must hold only that type.
     */
    static final BlockAccessStrategy BLOCK_ACCESS_STRATEGY = new BlockAccessStrategy() {
        @Override
        public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer blockEntry) {
            return ((MutableScatteredLocalAlignment) blockEntry).getSequence();
        }

        @Override
        public void setClcObjectInBlockEntry(ClcObjectContainer blockEntry, ClcObject clcObject) {
            ((MutableScatteredLocalAlignment) blockEntry).setSequence((Sequence) clcObject);
        }
    };

    /**
     * this() runs first to set up statistics, read groups and the change listener; both lazy
     * references then get fresh unique ids.
     */
    private MatchListImpl(int mainSequenceLength, int maxBlockSize) {
        this();
        this.mainSequenceLength = mainSequenceLength;
        matchesLazyReference = new MatchesLazyReference(LazyReference.getNewUniqueId(), maxBlockSize);
        globalAlignmentLazyReference = new GlobalAlignmentLazyReference(LazyReference.getNewUniqueId());
    }

    @Override
    public String getTypeName() {
        return STRINGS[0];
    }

    /**
     * Equal only if both hold the same number of matches, each pair equal in order by
     * sameContentsAs, and the same read groups in the same order by equals; the first difference
     * returns false.
     */
    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        MatchListImpl other = (MatchListImpl) obj;
        List<MutableScatteredLocalAlignment> matches1 = this.matchesAsList();
        List<MutableScatteredLocalAlignment> matches2 = other.matchesAsList();
        if (matches1.size() != matches2.size())
            return false;
        Iterator<MutableScatteredLocalAlignment> it = matches1.iterator();
        Iterator<MutableScatteredLocalAlignment> it2 = matches2.iterator();
        while (it.hasNext()) {
            boolean matches = ((ClusterMatch) it.next()).sameContentsAs(it2.next());
            if (!matches)
                return false;
        }
        List<ReadGroup> readGroups1 = this.readGroups;
        List<ReadGroup> readGroups2 = other.readGroups;
        if (readGroups1.size() != readGroups2.size())
            return false;
        Iterator<ReadGroup> it3 = readGroups1.iterator();
        Iterator<ReadGroup> it4 = readGroups2.iterator();
        while (it3.hasNext()) {
            boolean contentsEqual = it3.next().equals(it4.next());
            if (!contentsEqual)
                return false;
        }
        return true;
    }

    /**
     * An empty list stands in when the reference does not exist, so a comparison does not create a
     * new match list.
     */
    private List<MutableScatteredLocalAlignment> matchesAsList() {
        return this.matchesLazyReference.exists() ? this.checkOutMatches() : Collections.<MutableScatteredLocalAlignment>emptyList();
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new MatchSequenceAccessor(this);
    }

    // Index 0 means no read group; other indices are one-based
    final ReadGroup getReadGroup(int index) {
        return index == 0 ? null : readGroups.get(index - 1);
    }

    @Override
    public int getEstimatedSizeInBytes() {
        return BASE_SIZE;
    }

    public SequenceClusterStatistics getStatistics() {
        return this.statistics;
    }

    /**
     * A new list on each call, with the matches first and the global alignment second.
     */
    @Override
    public List<LazyReference<?>> getLazyChildren() {
        final List<LazyReference<?>> children = new ArrayList<>();
        children.add(matchesLazyReference);
        children.add(globalAlignmentLazyReference);
        return children;
    }

    public List<ClcObject> getEagerContainedObjects() {
        return Collections.emptyList();
    }

    public void effectEagerToLazyTransition() {
    }

    ClcObjectIoList<MutableScatteredLocalAlignment> checkOutMatches() {
        return (ClcObjectIoList<MutableScatteredLocalAlignment>) matchesLazyReference.checkOut();
    }

    /**
     * The stored global alignment does not keep the main length or matches, so both are set on it
     * before each session is created.
     */
    public GlobalAlignment getGlobalAlignment() {
        final MatchListGlobalAlignment checkOutGa = globalAlignmentLazyReference.checkOut();
        checkOutGa.setTransientData(mainSequenceLength, checkOutMatches());
        return checkOutGa.createSession();
    }

    /**
     * Each paired-end match is counted as two reads. For example, 3 paired-end matches among 5
     * gives 6 paired reads and 2 single ones, and the third format, which holds both counts, is
     * chosen; with no single ones only the paired count is shown.
     */
    public final String getSizeDescription() {
        final int pairedEndCount = getStatistics().getPairedEndCount();
        final int singleEndCount = getMatchCount() - pairedEndCount;
        return (pairedEndCount == 0) ? StringTools.getCountString(singleEndCount, STRINGS[7], STRINGS[6])
                : ((singleEndCount == 0) ? String.format(STRINGS[5], 2 * pairedEndCount)
                : String.format(STRINGS[4], 2 * pairedEndCount, StringTools.getCountString(singleEndCount, STRINGS[7], STRINGS[6])));
    }

    public int getMainSequenceLength() {
        return mainSequenceLength;
    }

    public int getMatchCount() {
        return checkOutMatches().size();
    }

    @Override
    public int getReadCount() {
        // Same counting as getSizeDescription: with 5 matches of which 3 are paired, the accessor
        // gives 3 groups of 2 and 2 of 1, so the result is 2 * 3 + 2 = 8. The sum is taken in long
        // before narrowing to int.
        final BasicSequenceAccessor accessor = getBasicSequenceAccessor();
        return (int) (2L * accessor.getGroupedBasicSequenceCount(SequenceType.REGULAR, 2) + accessor.getGroupedBasicSequenceCount(SequenceType.REGULAR, 1));
    }

    /**
     * Records the position on the match so getMatchNumber can later find it without a search.
     */
    public ScatteredLocalAlignment getMatch(int index) {
        final MutableScatteredLocalAlignment match = checkOutMatches().get(index);
        match.setIndex(index);
        return match;
    }

    /**
     * A read-only view over the checked-out list; changes to the list show through it.
     */
    public List<ScatteredLocalAlignment> getMatches() {
        return CollectionTools.<ScatteredLocalAlignment>upcastUnmodifiableList(checkOutMatches());
    }

    /**
     * Numbers each match with its position as it is returned, like getMatch; remove is not
     * supported.
     */
    public Iterator<ScatteredLocalAlignment> iterator() {
        return new Iterator<ScatteredLocalAlignment>() {

            private final Iterator<MutableScatteredLocalAlignment> it = checkOutMatches().iterator();
            private int n = 0;

            public boolean hasNext() {
                return it.hasNext();
            }

            public ScatteredLocalAlignment next() {
                final MutableScatteredLocalAlignment match = it.next();
                match.setIndex(n++);
                return match;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * A match from another container, or one whose recorded index no longer points at an equal
     * match, falls back to the search by id.
     */
    public int getMatchNumber(final ScatteredLocalAlignment alignment) {
        if (alignment.getContainerObject() != this)
            return getMatchNumber(alignment.getId());

        if (alignment instanceof MutableScatteredLocalAlignment) {
            final int readNumber = ((MutableScatteredLocalAlignment) alignment).getIndex();
            if (getMatch(readNumber).equals(alignment))
                return readNumber;
        }

        return getMatchNumber(alignment.getId());
    }

    /**
     * First tries the row number kept as a transient annotation on the cached object, accepting it
     * only if it is within 0..count-1 and the match there has the same id; otherwise scans all
     * matches, which is linear in the count and sets each visited match's index. Returns -1 when
     * no match has the id.
     */
    public int getMatchNumber(String matchId) {
        final ClcObject cachedObject = UsageCache.getInstance().getCached(matchId);
        if (cachedObject != null && cachedObject.getContainerObject() == this) {
            final Integer transientRowNumber = (Integer) cachedObject.getTransientAnnotation(STRINGS[2]);
            if ((transientRowNumber != null) && (0 <= transientRowNumber) && (transientRowNumber < getMatchCount())) {
                if (this.getMatch(transientRowNumber).getId().equals(matchId)) {
                    return transientRowNumber;
                }
            }
        }

        final IoList<MutableScatteredLocalAlignment> vals = checkOutMatches();
        for (int i = 0, n = vals.size(); i < n; ++i) {
            final MutableScatteredLocalAlignment val = vals.get(i);
            val.setIndex(i);
            if (val.getId().equals(matchId)) {
                val.getSequence();
                return i;
            }
        }
        return -1;
    }

    public List<ReadGroup> getReadGroups() {
        return this.readGroups;
    }

    /**
     * Null when no match has the id, otherwise that match's sequence.
     */
    @Override
    public Sequence getContainedObjectById(String id) {
        final int matchNo = getMatchNumber(id);
        return (matchNo < 0) ? null : getMatch(matchNo).getSequence();
    }

    /**
     * Used when the matches are already in order: the global alignment is built over them as they
     * stand and checked in.
     */
    private void installGlobalAlignment(Target<ScatteredLocalAlignment> statusTarget, Activity activity) throws InterruptedException {
        final MatchListGlobalAlignment globalAlignment = new MatchListGlobalAlignment(mainSequenceLength, checkOutMatches(), statusTarget);
        globalAlignmentLazyReference.checkIn(globalAlignment);
    }

    /**
     * The global alignment is constructed before the sort because the sort takes its visitor from
     * visitorRef; the sort uses the comparator passed in, which finish sets to the start
     * comparator. Matches are checked in after sorting, then the global alignment.
     */
    private void sortMatchesAndInstallGlobalAlignment(Comparator<? super LocalAlignment> comparatorByEndPosition, Target<ScatteredLocalAlignment> statusTarget, Activity activity) throws InterruptedException {
        final ClcObjectIoList<MutableScatteredLocalAlignment> value = checkOutMatches();
        final AtomicReference<IoList.SortingVisitor> visitorRef = new AtomicReference<>();
        final MatchListGlobalAlignment globalAlignment = new MatchListGlobalAlignment(mainSequenceLength, value, statusTarget, visitorRef);
        value.sort(comparatorByEndPosition, visitorRef.get(), activity);
        matchesLazyReference.checkIn(value);
        globalAlignmentLazyReference.checkIn(globalAlignment);
    }

    /**
     * Shared by every way of making the object; the listener is added here before
     * matchesLazyReference exists, and checks the matches back in on change only once the
     * reference has a non-zero id.
     */
    MatchListImpl() {
        statistics = new DefaultSequenceClusterStatistics();
        readGroups = new ArrayList<>();
        addClcObjectListener(new ClcObjectListenerAdapter() {

            @Override
            public void objectChanged(ClcObject co) {
                if (matchesLazyReference.getId() != 0)
                    matchesLazyReference.checkIn(checkOutMatches());
            }
        });
    }

    /**
     * Stores only the ids and unique ids of the two lazy references, not their contents, plus
     * statistics, main length and read groups; the match list's block size is not part of the
     * state.
     */
    public Object writeReplace() throws ObjectStreamException {
        final MatchListValue state = new MatchListValue();
        super.writeReplaceClcObject(state);
        state.matchesUniqueId = matchesLazyReference.getUniqueId();
        state.matchesId = matchesLazyReference.getId();
        state.statistics = statistics;
        state.globalAlignmentUniqueId = this.globalAlignmentLazyReference.getUniqueId();
        state.globalAlignmentId = this.globalAlignmentLazyReference.getId();
        state.mainSequenceLength = mainSequenceLength;
        state.readGroups = (List<Object>) (List<?>) readGroups;
        return state;
    }

    /**
     * Both references are rebuilt from the stored ids, and the matches reference is given
     * DEFAULT_BLOCK_SIZE. Read groups are replaced only when stored; otherwise the current list is
     * kept.
     */
    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        final MatchListValue truestate = (MatchListValue) state;
        super.restoreStateClcObject(truestate);
        mainSequenceLength = truestate.mainSequenceLength;
        statistics = (DefaultSequenceClusterStatistics) truestate.statistics;
        matchesLazyReference = new MatchesLazyReference(truestate.matchesUniqueId, truestate.matchesId, DEFAULT_BLOCK_SIZE);
        globalAlignmentLazyReference = new GlobalAlignmentLazyReference(truestate.globalAlignmentUniqueId, truestate.globalAlignmentId);
        if (truestate.readGroups != null)
            readGroups = (List<ReadGroup>) (List<?>) truestate.readGroups;
    }

    @Override
    public String getClassKey() {
        return STRINGS[3];
    }

    /**
     * A read-only mapped view: each element is read from its match when accessed, not copied here.
     */
    public List<BasicSequence> getBasicSequences() {
        return Collections.unmodifiableList(MappedCollections.oneWayMappedList(checkOutMatches(), new Mapper<LocalAlignment, BasicSequence>() {

            @Override
            public BasicSequence getMappingOf(LocalAlignment aln) {
                return aln.getBasicSequence();
            }
        }
                )
        );
    }

    public boolean alwaysSequence(BasicSequence basicSequence) {
        return false;
    }

    /**
     * Read-only view mapping each match to its Sequence on access.
     */
    public List<ClcObject> getContainedObjects() {
        return Collections.unmodifiableList(MappedCollections.oneWayMappedList(checkOutMatches(), new Mapper<LocalAlignment, ClcObject>() {

            @Override
            public ClcObject getMappingOf(LocalAlignment aln) {
                return aln.getSequence();
            }
        }
                ));
    }

    /**
     * Contained sequences may not have residues inserted, deleted or changed; nothing is set for
     * notify, warn or reserved permissions.
     */
    public Permissions getDeniedPermissions(ClcObject origin, Object notification) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    public Permissions getNotifyPermissions(ClcObject origin, Object notification) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject origin, Object notification) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getReservedPermissions(ClcObject origin, Object notification) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return STRINGS[1] + getName();
    }

    /**
     * Builds a deep copy with the same block size: read groups and matches are copied one by one,
     * each copied match is moved to the clone, and the whole copy goes in through one replace of
     * the empty range at 0. The global alignment is taken through getGlobalAlignment, so it has
     * its transient data before it is copied. Changes run inside a no-undo block and the clone is
     * marked dirty.
     */
    @Override
    protected ClcObject createObjectInner() {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        final MatchListImpl clone = new MatchListImpl(mainSequenceLength, matches.getMaxBlockSize());
        clone.startNoUndoBlock();

        super.copyFields(clone);
        for (final ReadGroup readGroup : readGroups) {
            clone.addReadGroup(readGroup.createObject());
        }

        final IoList<MutableScatteredLocalAlignment> cloneMatches = clone.checkOutMatches();
        cloneMatches.replace(0, 0, matches.size(), new Iterator<MutableScatteredLocalAlignment>() {

            private final Iterator<MutableScatteredLocalAlignment> it = matches.iterator();

            public boolean hasNext() {
                return it.hasNext();
            }

            public MutableScatteredLocalAlignment next() {
                final MutableScatteredLocalAlignment val = it.next().createObject();
                val.setContainerObject(clone);
                return val;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        }, null);
        clone.matchesLazyReference.checkIn(cloneMatches);

        final MatchListGlobalAlignment toCopyGlobalAlignment = (MatchListGlobalAlignment) getGlobalAlignment();
        final MatchListGlobalAlignment copyGlobalAlignment = toCopyGlobalAlignment.createObject();
        clone.globalAlignmentLazyReference.checkIn(copyGlobalAlignment);

        clone.endNoUndoBlock();
        clone.setDirty(true);
        return clone;
    }

    private void addReadGroup(ReadGroup readGroup) {
        readGroups.add(readGroup);
    }

    /**
     * Lazy reference to the global alignment; a new, empty MatchListGlobalAlignment is made when
     * none is stored.
     */
    private final class GlobalAlignmentLazyReference extends LazyReference<MatchListGlobalAlignment> {

        private static final long serialVersionUID = 1L;

        GlobalAlignmentLazyReference(String uniqueId) {
            super(MatchListImpl.this, uniqueId);
        }

        GlobalAlignmentLazyReference(String uniqueId, int id) {
            super(MatchListImpl.this, uniqueId);
            setId(id);
        }

        @Override
        protected MatchListGlobalAlignment createObject() {
            return new MatchListGlobalAlignment();
        }
    }

    /**
     * Call storeAlignment for each alignment, then finish once to get the MatchList;
     * releaseResources drops an unfinished list.
     */
    final static class MatchListBuilderImpl extends AbstractMatchAccumulator implements MatchListBuilder {

        private static final Comparator<ScatteredLocalAlignment> START_COMPARATOR = SequenceClusterTools.ALIGNMENT_START_COMPARATOR;
        /**
         * Every stored alignment's main end position must be at most this value; it becomes the
         * match list's main sequence length.
         */
        private final int volatileId;
        private MatchListImpl matchList;
        /**
         * Checked-out list of the match list; null until the first flush.
         */
        private ClcObjectIoList<MutableScatteredLocalAlignment> pendingMatches;
        /**
         * Matches held in memory before they are appended to the list; the buffer never exceeds
         * this count.
         */
        private int flushThreshold = 10000;
        private final List<MutableScatteredLocalAlignment> bufferedMatches;
        /**
         * Summed only until the first flush, because it is used only there to choose the block
         * size.
         */
        private long estimatedBytes;
        private int bufferedCount;
        private MutableScatteredLocalAlignment lastMatch;
        /**
         * Cleared for good by the first match that sorts before the one stored just before it.
         */
        private boolean inOrder = true;
        private final ReadGroupRegistry readGroups = new ReadGroupRegistry();

        private static final String[] STRINGS;

        static {
            final String[] initStrings = new String[2];
            initStrings[0] = "".intern();
            initStrings[1] = "".intern();
            STRINGS = initStrings;
        }

        MatchListBuilderImpl(int volatileId) {
            this.volatileId = volatileId;
            bufferedMatches = new ArrayList<>();
        }

        /**
         * An end position past volatileId throws before the match is buffered. A full buffer is
         * flushed before adding, so the first flush happens on the 10001st match, or in finish.
         */
        @Override
        void storeAlignment(MutableScatteredLocalAlignment aln) {
            if (volatileId < aln.getMainEndPosition())
                throw new IllegalArgumentException(STRINGS[1] + this.volatileId + STRINGS[0] + aln);

            if (matchList != null)
                aln.setContainerObject(this.matchList);

            if (bufferedCount == flushThreshold) {
                flushBuffered();
            }
            bufferedMatches.add(aln);
            bufferedCount++;
            if (pendingMatches == null) {
                estimatedBytes += EstimateSize.of(aln);
            }
            if (inOrder) {
                // One descending pair is enough to make finish sort all matches.
                if (lastMatch != null && 0 < START_COMPARATOR.compare(lastMatch, aln)) {
                    inOrder = false;
                }
            }
            lastMatch = aln;
        }

        /**
         * On the first call creates the match list and hands it all buffered matches as their
         * container, then appends the buffer to the end of the list and empties it.
         */
        private void flushBuffered() {
            if (matchList == null) {
                final int blockSize;
                // With nothing buffered there is no average size, so the default is used.
                if (bufferedCount == 0) {
                    blockSize = MatchListImpl.DEFAULT_BLOCK_SIZE;
                } else {
                    //Estimates the block size from the average size of the buffered matches
                    final double matchEstimatedBytes = (double) estimatedBytes / bufferedCount;
                    //At least 10 matches per block
                    blockSize = Math.max(10, (int) (MatchListImpl.PREFERRED_BLOCK_WEIGHT / matchEstimatedBytes));
                }
                matchList = new MatchListImpl(volatileId, blockSize);
                pendingMatches = matchList.checkOutMatches();
                for (final MutableScatteredLocalAlignment aln : bufferedMatches) {
                    aln.setContainerObject(this.matchList);
                }
            }
            if (0 < bufferedCount) {
                pendingMatches.replace(pendingMatches.size(), pendingMatches.size(), bufferedCount, bufferedMatches.iterator(), null);
                bufferedMatches.clear();
                bufferedCount = 0;
            }
        }

        @Override
        public ReadGroupIndexer getReadGroupIndexer() {
            return readGroups;
        }

        /**
         * Cycles the list's usage count once before dropping the reference, so an unfinished list
         * is not kept by the builder.
         */
        @Override
        void releaseResources() {
            if (this.matchList != null) {
                this.matchList.increaseUsage();
                this.matchList.decreaseUsage();
                this.matchList = null;
            }
        }

        @Override
        public MatchList finish(Activity activity) throws InterruptedException {
            return finish(Targets.<ScatteredLocalAlignment>nullTarget(), activity);
        }

        /**
         * flushBuffered runs first so a list exists even when no alignment was stored. Read groups
         * are moved from the registry into the list in registry order, and the builder forgets the
         * list and the registry's groups afterwards.
         */
        @Override
        public MatchList finish(Target<ScatteredLocalAlignment> statusTarget, Activity activity)
                throws InterruptedException {
            flushBuffered();
            matchList.matchesLazyReference.checkIn(pendingMatches);
            if (inOrder) {
                matchList.installGlobalAlignment(statusTarget, activity);
            } else {
                matchList.sortMatchesAndInstallGlobalAlignment(START_COMPARATOR, statusTarget, activity);
            }
            for (final ReadGroup readGroup : readGroups) {
                matchList.addReadGroup(readGroup);
            }
            MatchListImpl res = matchList;
            matchList = null;
            readGroups.clear();
            return res;
        }
    }

    /**
     * Texts used by index: 0 type name, 1 reason prefix, 2 row-number annotation key, 3 class key,
     * 4 and 5 size formats, 6 and 7 count words.
     */
    private static final String[] STRINGS;

    static {
        final String[] initStrings = new String[8];
        initStrings[0] = "".intern();
        initStrings[1] = "".intern();
        initStrings[2] = "".intern();
        initStrings[3] = "".intern();
        initStrings[4] = "".intern();
        initStrings[5] = "".intern();
        initStrings[6] = "".intern();
        initStrings[7] = "".intern();
        STRINGS = initStrings;
    }

    /**
     * Takes the matches list once at construction, so all counts and iterators of one accessor
     * read the same list.
     */
    private static class MatchSequenceAccessor extends AbstractBasicSequenceAccessor {

        private final IoList<MutableScatteredLocalAlignment> matches;
        final MatchListImpl matchList;

        MatchSequenceAccessor(MatchListImpl matchList) {
            this.matchList = matchList;
            this.matches = this.matchList.checkOutMatches();
        }

        public BasicSequenceAccessible getBasicSequenceAccessible() {
            return this.matchList;
        }

        /**
         * REGULAR and ALL are the same here: every match is one regular sequence and there are no
         * special ones.
         */
        public long getBasicSequenceCount(SequenceType type) {
            switch(type) {
            case REGULAR:
                return this.matches.size();
            case ALL:
                return this.matches.size();
            case SPECIAL:
                return 0L;
            default:
                throw new IllegalArgumentException(messagePrefix + type);
            }
        }

        public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
            switch(type) {
            case REGULAR:
                return this.createBasicSequenceIterator();
            case ALL:
                return this.createBasicSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
            default:
                throw new IllegalArgumentException(messagePrefix + type);
            }
        }

        public Iterator<Sequence> getSequenceIterator(SequenceType type) {
            switch(type) {
            case REGULAR:
                return this.createSequenceIterator();
            case ALL:
                return this.createSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
            default:
                throw new IllegalArgumentException(messagePrefix + type);
            }
        }

        public boolean knowsGroupedBasicSequenceCounts() {
            return true;
        }

        /**
         * Paired-end matches form groups of 2 and the rest groups of 1; any other group size
         * counts 0. For example, 10 matches with 4 paired give 4 for size 2 and 6 for size 1.
         */
        @Override
        public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
            int pairedEndCount = this.matchList.getStatistics().getPairedEndCount();
            int singleCount = this.matches.size() - pairedEndCount;
            switch(type) {
            case REGULAR:
            case ALL:
                if(groupSize == 2) {
                    return pairedEndCount;
                }

                return groupSize == 1?singleCount:0L;
            case SPECIAL:
                return 0L;
            default:
                throw new IllegalArgumentException(messagePrefix + type);
            }
        }

        public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
            switch(type) {
            case REGULAR:
                return this.createGroupedSequenceIterator();
            case ALL:
                return this.createGroupedSequenceIterator();
            case SPECIAL:
                return IteratorTools.getEmptyIterator();
            default:
                throw new IllegalArgumentException(messagePrefix + type);
            }
        }

        private Iterator<BasicSequence> createBasicSequenceIterator() {
            return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequence>() {

                public BasicSequence getMappingOf(MutableScatteredLocalAlignment alignment) {
                    return alignment.getBasicSequence();
                }
            });
        }

        /**
         * The mapper fills and returns the PAIR or SINGLETON object itself, overwriting its fields
         * on each call, so a group's contents hold only until the next element is taken.
         */
        private Iterator<BasicSequenceAccessor.BasicSequenceGroup> createGroupedSequenceIterator() {
            return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequenceAccessor.BasicSequenceGroup>() {

                public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment alignment) {
                    boolean guard = DefaultSequenceClusterFactory.guard;
                    if(!guard) {
                        if(alignment instanceof PairedEndLocalAlignment) {
                            PairedEndLocalAlignment pairedAlignment = (PairedEndLocalAlignment)alignment;
                            if(!guard) {
                                // Put the first segment of the pair in front
                                if(!pairedAlignment.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT)) {
                                    PAIR.elements[1] = pairedAlignment.getLeftSequence();
                                    PAIR.elements[0] = pairedAlignment.getRightSequence();
                                    if(guard) {
                                        PAIR.elements[0] = pairedAlignment.getLeftSequence();
                                        PAIR.elements[1] = pairedAlignment.getRightSequence();
                                    }
                                } else {
                                    PAIR.elements[0] = pairedAlignment.getLeftSequence();
                                    PAIR.elements[1] = pairedAlignment.getRightSequence();
                                }
                            } else {
                                PAIR.elements[1] = pairedAlignment.getRightSequence();
                            }

                            PAIR.sequenceCount = 1;
                            PAIR.readGroup = matchList.getReadGroup(pairedAlignment.getReadGroupIndex());
                            return PAIR;
                        }

                        SINGLETON.sequenceCount = 1;
                        SINGLETON.elements[0] = alignment.getBasicSequence();
                        SINGLETON.readGroup = matchList.readGroups.get(alignment.getReadGroupIndex());
                    }

                    return SINGLETON;
                }
            });
        }

        private Iterator<Sequence> createSequenceIterator() {
            return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, Sequence>() {

                public Sequence getMappingOf(MutableScatteredLocalAlignment alignment) {
                    return alignment.getSequence();
                }
            });
        }

        static {
            // Builds messagePrefix by XOR-ing each character with a key chosen by its position
            // modulo 5.
            char[] chars = "".toCharArray();
            for(int i = 0; i < chars.length; ++i) {
                int key;
                switch(i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 122;
                }

                chars[i] = (char)(chars[i] ^ key);
            }

            messagePrefix = (new String(chars)).intern();
        }

        /**
         * Prefix of the IllegalArgumentException message thrown for an unknown SequenceType.
         */
        private static final String messagePrefix;


    }
}
