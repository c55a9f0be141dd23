/*
 * Holds the state shared by every track: its genome, its type, one tracklet per chromosome, string
 * classifications and typed properties. The constructor, copyFields and restoreStateAbstractTrack
 * each rebuild the tracklet map and then call initializeContainedObjects, so that call always
 * follows a complete map. A change of classification fires TrackClassificationEvent, while a
 * change of property fires nothing. Subclasses supply createObjectInner(Activity) for copies, and
 * they call writeReplaceAbstractTrack and restoreStateAbstractTrack from their own serialization
 * hooks.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackClassificationEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.SingleTrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the tracks: a genome, a track type, one tracklet per chromosome, classifications and
 * track properties. The tracklets are contained in the track.
 */
public abstract class AbstractTrack<I> extends AbstractClcObject implements Track<I> {

    private static final long serialVersionUID = 1L;

    private Genome genome;
    private TrackType<I> trackType;
    /**
     * A TreeMap with no comparator orders the tracklets by Chromosome's natural order. That order
     * is used by getContainedObjects and by the serialized list.
     */
    private Map<Chromosome, Tracklet<I>> tracklets = new TreeMap<Chromosome, Tracklet<I>>();
    private HashMap<String, String> classifications = new HashMap<String, String>();
    private HashMap<String, Object> trackProperties = new HashMap<String, Object>();
    /**
     * The selection is not serialized and is not passed on by copyFields; getSelection creates a
     * new one when it is needed.
     */
    private transient SingleTrackSelection selection;

    protected AbstractTrack(Genome genome, TrackType<I> trackType, Collection<? extends Tracklet<I>> trackletsToLink) {
        this.genome = genome;
        this.trackType = trackType;
        for (Tracklet<I> tracklet : trackletsToLink) {
            Chromosome chromosome = tracklet.getChromosome();
            // put returns the earlier tracklet for the same chromosome, so a second tracklet for
            // one chromosome stops construction.
            if (tracklets.put(chromosome, tracklet) != null) {
                throw new IllegalArgumentException("Two tracklets for chromosome " + chromosome);
            }
        }
        // This is called only once the map is complete; the same call ends copyFields and
        // restoreStateAbstractTrack.
        initializeContainedObjects();
    }

    /** Default constructor for serialization purposes. */
    protected AbstractTrack() {
    }

    /** The tracklet of the chromosome, or null when the track has none there. */
    protected final Tracklet<I> getTrackletFor(Chromosome chromosome) {
        // A null chromosome makes TreeMap's natural-order lookup throw NullPointerException rather
        // than return null.
        return tracklets.get(chromosome);
    }

    @Override
    public Tracklet<I> getTracklet(Chromosome chromosome) {
        return getTrackletFor(chromosome);
    }

    @Override
    public Genome getGenome() {
        return genome;
    }

    @Override
    public TrackType<I> getTrackType() {
        return trackType;
    }

    @Override
    public Map<String, String> getClassifications() {
        // The view is read-only but live, so later changes made through putClassification show
        // through it.
        return Collections.unmodifiableMap(classifications);
    }

    @Override
    public String putClassification(String key, String value) {
        String old = classifications.put(key, value);
        // The event fires even when the new value equals the old one; the return value is the
        // previous value, or null if the key was new.
        fireEvent(new TrackClassificationEvent(this));
        return old;
    }

    @Override
    public void setTrackProperty(String key, Object value) {
        // Unlike putClassification, this fires no event.
        trackProperties.put(key, value);
    }

    @Override
    public <T> T getTrackProperty(String key, Class<T> type, T fallback) {
        Object value = trackProperties.get(key);
        // isInstance is false for null, so a missing key, a stored null or a value of another type
        // all give the fallback; for example, a stored Integer 5 asked for as String returns the
        // fallback.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    @Override
    public TrackSelection<?> getSelection() {
        if (selection == null) {
            // The first selection starts on chromosome index 0 of the genome, whether or not the
            // track has a tracklet there.
            selection = new SingleTrackSelection(this, genome.chromosome(0));
        }
        return selection;
    }

    @Override
    public String getSizeDescription() {
        // One tracklet gives that tracklet's own description; otherwise the count is used, for
        // example 3 tracklets give "3 chromosomes" and none give "0 chromosomes".
        if (tracklets.size() == 1) {
            return tracklets.values().iterator().next().getSizeDescription();
        }
        return tracklets.size() + " chromosomes";
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // The result is a snapshot in chromosome order, wrapped read-only, so later changes to the
        // map do not reach it.
        return Collections.<ClcObject>unmodifiableList(new ArrayList<Tracklet<I>>(tracklets.values()));
    }

    @Override
    protected final ClcObject createObjectInner() {
        try {
            // NullActivity is passed, so an interruption is treated as impossible and reported as
            // an AssertionError.
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates a copy of this track. */
    protected abstract Track<I> createObjectInner(Activity activity) throws InterruptedException;

    /** Copies the fields of this track, with copies of its tracklets, to another track. */
    @Override
    protected void copyFields(AbstractClcObject other) {
        super.copyFields(other);
        AbstractTrack<I> that = (AbstractTrack<I>) other;
        that.genome = genome;
        that.trackType = trackType;
        // Both maps are copied, so puts on the copy leave this track untouched; the genome and the
        // track type are shared.
        that.classifications = new HashMap<String, String>(classifications);
        that.trackProperties = new HashMap<String, Object>(trackProperties);
        that.tracklets = new TreeMap<Chromosome, Tracklet<I>>();
        for (Map.Entry<Chromosome, Tracklet<I>> entry : tracklets.entrySet()) {
            // Each tracklet is copied through createObject, so the copy owns its tracklets.
            that.tracklets.put(entry.getKey(), (Tracklet<I>) entry.getValue().createObject());
        }
        that.initializeContainedObjects();
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        AbstractTrack<?> that = (AbstractTrack<?>) obj;
        // trackProperties are not compared, so two tracks that differ only in properties count as
        // having the same contents.
        if (!super.sameContentsAsInner(obj) || !genome.equals(that.genome) || !trackType.equals(that.trackType)
                || !classifications.equals(that.classifications) || !tracklets.keySet().equals(that.tracklets.keySet())) {
            return false;
        }
        for (Map.Entry<Chromosome, Tracklet<I>> entry : tracklets.entrySet()) {
            if (!entry.getValue().sameContentsAs(that.tracklets.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    protected final void writeReplaceAbstractTrack(AbstractTrackValue value) throws ObjectStreamException {
        writeReplaceClcObject(value);
        value.genome = genome;
        value.trackType = trackType;
        // Only the tracklets are written; their chromosome keys are rebuilt from each tracklet on
        // restore.
        value.tracklets = new ArrayList<Tracklet<I>>(tracklets.values());
        // Both maps are handed to the value object as they are, not copied.
        value.classifications = classifications;
        value.trackProperties = trackProperties;
    }

    @SuppressWarnings("unchecked")
    protected final void restoreStateAbstractTrack(AbstractTrackValue value) {
        restoreStateClcObject(value);
        genome = (Genome) value.genome;
        trackType = (TrackType<I>) value.trackType;
        tracklets = new TreeMap<Chromosome, Tracklet<I>>();
        for (Tracklet<I> tracklet : (List<Tracklet<I>>) value.tracklets) {
            // If two restored tracklets share a chromosome, the later one replaces the earlier one
            // here, with no exception.
            tracklets.put(tracklet.getChromosome(), tracklet);
        }
        classifications = (HashMap<String, String>) value.classifications;
        trackProperties = (HashMap<String, Object>) value.trackProperties;
        initializeContainedObjects();
    }
}
