/*
 * Keeps an ordered list of track ids for one genome and turns them into track objects on demand
 * through the persistence model manager. Ids that cannot be fetched are shown as cached
 * placeholders until they are marked resolved again. Add, remove and move change the id list, post
 * undoable edits and mark the list dirty. While synchronization is switched on by a nesting
 * counter, each resolved track holds a usage count and two listeners, so track changes are
 * re-emitted as list events and track selections are mirrored into the list's own chromosome
 * selection. Persistence and copying go through a value object that carries only the ids and the
 * genome.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.TrackListImplValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class TrackListImpl extends AbstractClcObject implements TrackList, Replaceable {

    private static final long serialVersionUID = 1L;

    // Encoded string constants, decoded when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Order here is the display order of the tracks; only ids are kept, and track objects are
     * fetched each time getTracks runs.
     */
    private List<String> trackIds;
    private Genome genome;
    private transient ChromosomeTrackSelection selection;
    /**
     * Counts nested increaseTrackSynchronization calls; tracks are synchronized only while it is
     * above zero.
     */
    private transient AtomicInteger trackSynchronizationCount = new AtomicInteger(0);
    private transient ClcObjectListener trackListener = createTrackListener();
    private transient ObjectListener trackSelectionListener = createTrackSelectionListener();
    /**
     * Placeholders for ids whose fetch failed, keyed by id, so later getTracks calls reuse them
     * instead of retrying the fetch.
     */
    private transient Map<String, UnresolvedTrack> unresolvedTracks = new HashMap<String, UnresolvedTrack>();
    /**
     * Tracks that currently hold a usage count and both listeners, so each is released exactly
     * once when synchronization ends.
     */
    private transient Set<Track<?>> synchronizedTracks = new HashSet<Track<?>>();

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so running
     * the routine twice on a string gives back the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The selection starts on chromosome 0 of the genome, so the genome must not be null.
     */
    TrackListImpl(final Genome genome) {
        this.trackIds = new LinkedList<String>();
        this.genome = genome;
        this.selection = new ChromosomeTrackSelection(this, genome.chromosome(0));
    }

    /**
     * Walks the ids in order and returns a fresh list each call: a cached placeholder is used if
     * one exists, otherwise the track is fetched. A failed fetch caches a new placeholder for that
     * id. While synchronization is on, each fetched track not yet in synchronizedTracks is
     * synchronized here, which is how increaseTrackSynchronization reaches every resolved track.
     */
    public List<Track<?>> getTracks() {
        final List<Track<?>> tracks = new ArrayList<Track<?>>();
        for (String trackId : trackIds) {
            if (unresolvedTracks.containsKey(trackId)) {
                tracks.add(unresolvedTracks.get(trackId));
            } else {
                try {
                    Track<?> track = (Track<?>) PersistenceModelManager.getInstance().fetch(trackId, getPersistenceModel()).getObject();
                    tracks.add(track);
                    if (trackSynchronizationCount.get() > 0 && !synchronizedTracks.contains(track)) {
                        synchronizeTrack(track);
                        synchronizedTracks.add(track);
                    }
                } catch (PersistenceException ex) {
                    // Track is not resolvable, creating a placeholder for it
                    UnresolvedTrack unresolvedTrack = new UnresolvedTrackImpl(getGenome(), trackId);
                    unresolvedTracks.put(trackId, unresolvedTrack);
                    tracks.add(unresolvedTrack);
                }
            }
        }
        return tracks;
    }

    /**
     * Dropping the placeholder makes the next getTracks retry the fetch for this id; the event
     * lets listeners ask for the tracks again. Returns false for any id that has no placeholder.
     */
    public boolean resolveTrack(final String trackId) {
        if (!unresolvedTracks.containsKey(trackId)) {
            return false;
        }
        unresolvedTracks.remove(trackId);
        fireEvent(new TrackListEvent(this));
        return true;
    }

    /**
     * Swaps in an empty map, so every placeholder is retried on the next getTracks; no event fires
     * when there was nothing to clear.
     */
    public void resolveAll() {
        if (unresolvedTracks.size() > 0) {
            unresolvedTracks = new HashMap<String, UnresolvedTrack>();
            fireEvent(new TrackListEvent(this));
        }
    }

    public final Genome getGenome() {
        return genome;
    }

    /**
     * Counts ids, so unresolved tracks are included.
     */
    public int size() {
        return trackIds.size();
    }

    /**
     * Iterates a freshly built list, so removing through the iterator leaves trackIds unchanged.
     */
    public Iterator<Track<?>> iterator() {
        return getTracks().iterator();
    }

    public boolean add(Track<?> track) {
        return add(track, trackIds.size());
    }

    /**
     * Index may equal size, which appends. A track whose id is already listed is skipped with
     * false, and no edit is posted. The AddTrackEdit stores the insertion index so redo puts the
     * track back in the same place.
     */
    public boolean add(Track<?> track, int index) {
        if (!getGenome().isCompatible(track.getGenome())) {
            throw new IllegalArgumentException(STRINGS[2] + track.getGenome() + STRINGS[4] + getGenome());
        } else if (index < 0 || index > trackIds.size()) {
            throw new IndexOutOfBoundsException(STRINGS[3]);
        } else if (trackIds.contains((track.getId()))) {
            return false;
        } else {
            trackIds.add(index, track.getId());
            if (trackSynchronizationCount.get() > 0) {
                synchronizeTrack(track);
                synchronizedTracks.add(track);
            }
            postEdit(new AddTrackEdit(track, index));
            setDirty(true);
            fireFieldsChanged();
            return true;
        }
    }
    /**
     * Appends at the end by delegating to addAll with the current size.
     */
    public void addAll_2(Collection<? extends Track<?>> tracks) {
        addAll(tracks, trackIds.size());
    }

    /**
     * The index moves on only after a successful add, so the inserted tracks stay in order with no
     * gaps. Example: inserting x, y, z at 1 when y is already listed puts x at 1 and z at 2.
     */
    public void addAll(Collection<? extends Track<?>> tracks, int index) {
        Iterator<? extends Track<?>> it = tracks.iterator();
        while (it.hasNext()) {
            Track<?> track = it.next();
            if (add(track, index)) {
                index++;
            }
        }
    }

    /**
     * The index is read before removal so that undoing the RemoveTrackEdit reinserts the track at
     * its old position. For an id that is not listed, indexOf gives -1, remove returns false and
     * no edit is posted.
     */
    public boolean remove(Track<?> track) {
        int index = trackIds.indexOf(track.getId());
        if (trackIds.remove(track.getId())) {
            if (trackSynchronizationCount.get() > 0) {
                unsynchronizeTrack(track);
                synchronizedTracks.remove(track);
            }
            postEdit(new RemoveTrackEdit(track, index));
            setDirty(true);
            fireFieldsChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both indices must name existing positions. Example: ids [a, b, c] and move(0, 2) removes a
     * to give [b, c], then inserts it at 2 to give [b, c, a].
     */
    public void move(int from, int to) {
        if (from < 0 || from >= trackIds.size() || to < 0 || to >= trackIds.size()) {
            throw new IndexOutOfBoundsException(STRINGS[5]);
        }
        if (from == to) {
            return;
        }
        String trackId = trackIds.remove(from);
        trackIds.add(to, trackId);
        postEdit(new MoveTrackEdit(from, to));
        setDirty(true);
    }

    public int indexOf(final Track<?> track) {
        return trackIds.indexOf(track.getId());
    }

    public boolean hasUnresolvedTracks() {
        return unresolvedTracks.size() > 0;
    }

    public final TrackSelection<TrackList> getSelection() {
        return selection;
    }

    public String getClassKey() {
        return STRINGS[1];
    }

    private TrackListImpl() {
    }

    /**
     * Only the ids and the genome go into the value object; the selection, listeners, counter and
     * caches are transient and are rebuilt after loading.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        TrackListImplValue value = new TrackListImplValue();
        value.trackIds = trackIds;
        value.genome = genome;

        super.writeReplaceClcObject(value);
        return value;
    }

    @Override
    public void restoreState(final Object o) throws ObjectStreamException {
        TrackListImplValue value = (TrackListImplValue) o;
        super.restoreStateClcObject(value);

        this.trackIds = value.trackIds;
        this.genome = (Genome) value.genome;

        this.selection = new ChromosomeTrackSelection(this, genome.chromosome(0));
    }

    /**
     * The copy gets its own id list, so reordering one list does not affect the other. The genome
     * is shared, and the selection is new and bound to the copy.
     */
    @Override
    protected ClcObject createObjectInner() {
        TrackListImpl trackList = new TrackListImpl();

        trackList.trackIds = new LinkedList<String>();
        trackList.trackIds.addAll(this.trackIds);
        trackList.genome = this.genome;
        trackList.selection = new ChromosomeTrackSelection(trackList, genome.chromosome(0));

        super.copyFields(trackList);

        return trackList;
    }

    public String getTypeName() {
        return STRINGS[0];
    }

    /**
     * Sizes are compared first, so the two iterators run the same number of steps; ids must match
     * in order, and then the genomes must be equal.
     */
    @Override
    protected boolean sameContentsAsInner(final AbstractClcObject that) {
        if (!super.sameContentsAsInner(that)) {
            return false;
        }

        TrackListImpl thatTrackList = (TrackListImpl) that;

        if (trackIds.size() != thatTrackList.trackIds.size()) {
            return false;
        }
        Iterator<String> it1 = this.trackIds.iterator();
        Iterator<String> it2 = thatTrackList.trackIds.iterator();
        while (it1.hasNext()) {
            if (!it1.next().equals(it2.next())) {
                return false;
            }
        }

        return this.genome.equals(thatTrackList.genome);
    }

    /**
     * getAndAdd returns the old value, so only the change from 0 to 1 loads and synchronizes the
     * tracks; nested calls only raise the count.
     */
    public void increaseTrackSynchronization() {
        if (trackSynchronizationCount.getAndAdd(1) == 0) {
            // Loading the tracks synchronizes every resolved track
            getTracks();
        }
    }

    /**
     * The usage count and both listeners are added together; unsynchronizeTrack removes the same
     * three.
     */
    private void synchronizeTrack(Track<?> track) {
        track.increaseUsage();
        track.addClcObjectListener(trackListener);
        track.addListener(trackSelectionListener);
    }

    /**
     * The compare-and-set loop lowers the count by one without ever going below zero, and a call
     * at zero does nothing. Only the change from 1 to 0 releases every synchronized track and
     * clears the set.
     */
    public void decreaseTrackSynchronization() {
        int count;
        while (true) {
            count = trackSynchronizationCount.get();
            if (count == 0) {
                return;
            }
            if (trackSynchronizationCount.compareAndSet(count, count-1)) {
                break;
            }
        }

        if (count == 1) {
            for (Track<?> track : synchronizedTracks) {
                unsynchronizeTrack(track);
            }
            synchronizedTracks.clear();
        }
    }

    private void unsynchronizeTrack(Track<?> track) {
        track.decreaseUsage();
        track.removeClcObjectListener(trackListener);
        track.removeListener(trackSelectionListener);
    }

    /**
     * Any content, dirty, owner or fields change on a synchronized track is passed on as a
     * TrackListEvent from this list.
     */
    private ClcObjectListener createTrackListener() {
        return new ClcObjectListener() {
            @Override
            public void objectChanged(ClcObject source) {
                fireTrackListEvent();
            }

            @Override
            public void dirtyChanged(ClcObject source, boolean dirty) {
                fireTrackListEvent();
            }

            @Override
            public void ownerChanged(ClcObject source, ClcObjectLockOwner owner) {
                fireTrackListEvent();
            }

            @Override
            public void fieldsChanged(ClcObject source, boolean fieldsChanged) {
                fireTrackListEvent();
            }

            private void fireTrackListEvent() {
                TrackListImpl.this.fireEvent(new TrackListEvent(TrackListImpl.this));
            }
        };
    }

    /**
     * Mirrors a track's selection into the list selection: a null region or a region with no
     * intervals clears it, otherwise the track, chromosome and region are copied. The copying
     * happens between startEventBlock and endEventBlock, and the center-selection event fires only
     * after the block ends.
     */
    private ObjectListener createTrackSelectionListener() {
        return new ObjectListener() {
            @Override
            public void eventOccurred(final ObjectEvent e) {
                if (!(e instanceof TrackSelectionEvent)) {
                    return;
                }
                Track<?> track = ((TrackSelectionEvent) e).getTrack();
                startEventBlock();
                TrackSelection<?> trackSelection = track.getSelection();
                Region region = trackSelection.getRegion();
                if (region == null) {
                    selection.clear();
                } else if (region.getIntervalIterator().hasNext()) {
                    selection.setTrack(track);
                    selection.setChromosome(trackSelection.getChromosome());
                    selection.setRegion(trackSelection.getRegion());
                } else {
                    selection.clear();
                }
                endEventBlock();
                fireEvent(new TrackListCenterSelectionEvent(TrackListImpl.this));
            }
        };
    }

    /**
     * Undo removes the track by id; redo inserts it again at the index it was first added at.
     */
    private class AddTrackEdit extends ClcUndoableEdit {

        private static final long serialVersionUID = 1L;

        private Track<?> track;
        private int index;

        public AddTrackEdit(final Track<?> track, final int index) {
            super(TrackListImpl.this);
            this.track = track;
            this.index = index;
        }

        @Override
        protected void performRedo() throws CannotRedoException {
              TrackListImpl.this.add(track, index);
        }

        @Override
        protected void performUndo() throws CannotUndoException {
            TrackListImpl.this.remove(track);
        }

    }

    /**
     * Undo reinserts the track at the index it had before removal; redo removes it by id again.
     */
    private class RemoveTrackEdit extends ClcUndoableEdit {

        private static final long serialVersionUID = 1L;

        private Track<?> track;
        private int index;

        public RemoveTrackEdit(final Track<?> track, final int index) {
            super(TrackListImpl.this);
            this.track = track;
            this.index = index;
        }

        @Override
        protected void performRedo() throws CannotRedoException {
              TrackListImpl.this.remove(track);
        }

        @Override
        protected void performUndo() throws CannotUndoException {
            TrackListImpl.this.add(track, index);
        }

    }

    /**
     * Undo calls move(to, from), which reverses the move. Example: after [a, b, c] became [b, c,
     * a] by move(0, 2), move(2, 0) removes a and inserts it at 0, giving [a, b, c].
     */
    private class MoveTrackEdit extends ClcUndoableEdit {

        private static final long serialVersionUID = 1L;

        private int from;
        private int to;

        public MoveTrackEdit(final int from, final int to) {
            super(TrackListImpl.this);
            this.from = from;
            this.to = to;
        }

        @Override
        protected void performRedo() throws CannotRedoException {
              TrackListImpl.this.move(from, to);
        }

        @Override
        protected void performUndo() throws CannotUndoException {
            TrackListImpl.this.move(to, from);
        }

    }


    /*
     * Serialization constants and methods
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new TrackListImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return TrackListImplValue.class;
        }

    };
}
