/*
 * Extends the basic sequence implementation with GenBank-style header fields, a selection and a
 * track container that are made lazily, and serialization through a SmartSequenceValue. Every copy
 * starts from an empty instance of the subclass given by createEmpty, which is then filled.
 * createObjectInner copies the header fields, createModified streams in new symbols and features,
 * getSubsequence cuts symbols and shifts features, and createHollowSequence empties a full copy.
 * Every header setter and every track change marks the sequence dirty, and track changes also fire
 * a SequenceTrackEvent. writeReplace packs the header fields into a fixed-order array, and
 * restoreState unpacks it by the same indices.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.TrackedSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceTrackEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.datatypes.bioinformatics.sequence.tracks.TrackContainerImpl;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideSmartSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSmartSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.SmartSequenceValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A full sequence: symbols, features, annotations, history, selection and the GenBank header fields.
 */
public abstract class AbstractSmartContainerSequence extends AbstractBasicSequenceImpl implements TrackedSequence, LazyReferenceUser, Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Header fields, all copied by createObjectInner and stored by writeReplace; each has a setter
     * that marks the sequence dirty, except taxonId.
     */
    private String accession;
    private String comments;
    private String dbSource;
    private String gbDivision;
    private Keywords keywords;
    private String modificationDate;
    /**
     * Owned by this object: setReferences copies the caller's list and getReferences hands out
     * only a read-only view.
     */
    private List<Reference> references = new ArrayList<Reference>();
    private String segment;
    /**
     * Stays -1 unless createObjectInner or restoreState sets it; this class has no setter for it.
     */
    private int taxonId = -1;
    private Version version;
    private String commonName;
    private String latinName;
    private String taxonomy;
    /**
     * Transient fields are not serialized: selection and tracks are made again on first use after
     * restoring, and the lazy reference parent starts out null.
     */
    private transient SequenceSelection selection;
    private transient TrackContainerImpl tracks;
    private transient LazyReference<?> lazyReferenceParent;

    protected AbstractSmartContainerSequence() {
    }

    protected AbstractSmartContainerSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    /** A full sequence with the symbols, features, name and annotations of the basic sequence. */
    protected AbstractSmartContainerSequence(BasicSequence basic) {
        super(basic.getName(), basic.getSymbols());
        // Each feature is copied with createObject, so the new sequence shares no feature objects
        // with the basic one.
        for (Iterator<Feature> it = basic.getFeatureIterator(); it.hasNext(); )
            features.add(it.next().createObject());
        linear = basic.isLinear();
        startNoUndoBlock();
        setAnnotationData(basic.getAnnotations());
        endNoUndoBlock();
        // Cleared last, so the new sequence starts unmodified whatever the steps above set.
        setDirty(false);
    }

    /** Creates an empty sequence of the same kind. */
    protected abstract AbstractSmartContainerSequence createEmpty();

    protected ClcObject createObjectInner() {
        AbstractSmartContainerSequence copy = createEmpty();
        copyFields(copy);
        copySequenceFields(copy);
        copy.accession = accession;
        copy.comments = comments;
        copy.dbSource = dbSource;
        copy.gbDivision = gbDivision;
        copy.keywords = keywords;
        copy.modificationDate = modificationDate;
        // A new list, so adding or removing references on the copy leaves this one alone; keywords
        // and version remain shared objects.
        copy.references = new ArrayList<Reference>(references);
        copy.segment = segment;
        copy.taxonId = taxonId;
        copy.version = version;
        copy.commonName = commonName;
        copy.latinName = latinName;
        copy.taxonomy = taxonomy;
        return copy;
    }

    /** A sequence like this one with other symbols and features. */
    public Sequence createModified(BulkByteIterator symbolIterator, Iterator<Feature> featureIterator) {
        AbstractSmartContainerSequence copy = createEmpty();
        copyFields(copy);
        copy.linear = linear;
        // Symbols are pulled in blocks of up to 4096 bytes; the loop also stops when fill returns
        // 0 or less, even while hasNext is still true.
        byte[] buffer = new byte[4096];
        int n;
        while (symbolIterator.hasNext() && (n = symbolIterator.fill(buffer)) > 0) {
            // A fresh array of exactly n bytes is made each round because buffer is reused; e.g.
            // 10000 symbols delivered in full blocks give parts of 4096, 4096 and 1808.
            byte[] part = new byte[n];
            System.arraycopy(buffer, 0, part, 0, n);
            copy.appendSymbols(part);
        }
        while (featureIterator.hasNext())
            copy.features.add(featureIterator.next());
        return copy;
    }

    /** A copy with the name, annotations and header fields but no symbols or features. */
    public Sequence createHollowSequence() {
        // Built on createObjectInner so that every header field comes along; symbols, length and
        // features are then reset together so that length matches the empty array.
        AbstractSmartContainerSequence copy = (AbstractSmartContainerSequence) createObjectInner();
        copy.symbols = new byte[0];
        copy.length = 0;
        copy.features = new ArrayList<Feature>();
        return copy;
    }

    /** Features are kept as they are on a linear sequence; on a circular one they are wrapped around the origin. */
    public List<Feature> adjustToWrapped(List<Feature> list) {
        if (linear)
            return list;
        List<Feature> result = new ArrayList<Feature>();
        for (Feature f : list) {
            // On a circular sequence each feature is copied first, so the caller's features keep
            // their regions; the copy's region is circularized against the current length.
            Feature c = f.createObject();
            c.setRegion(com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools.getCircularized(c.getRegion(), length));
            result.add(c);
        }
        return result;
    }

    public void addFeature(Feature feature, HistoryEntry entry, String description) {
        addFeatures(CreateList.of(feature), entry, description);
    }

    public void addFeatures(List<Feature> list, HistoryEntry entry, String description) {
        // All features and the optional history entry fall into one undo and event block named by
        // description; history is added only when entry is not null.
        startUndoAndEventBlock(description);
        addFeatures(list);
        if (entry != null)
            addHistory(entry);
        endUndoAndEventBlock();
    }

    public Sequence getSubsequence(Region region) {
        byte[] sub = getSymbols(region);
        AbstractSmartContainerSequence result = createEmpty();
        result.setName_withoutNotification(getName());
        result.appendSymbols(sub);
        // Symbols of the whole region are always copied, but features come along only when the
        // region is a single interval; a region of several intervals gives symbols alone.
        if (region.isSingleInterval()) {
            int start = region.getFirstPos().getMin(), end = region.getLastPos().getMax();
            // Features overlapping start..end are cut to that range and shifted so that start
            // becomes 0; e.g. with start 100, a feature at 150..160 lands at 50..60.
            for (Iterator<Feature> it = getFeatureIterator(start, end, 0); it.hasNext(); ) {
                Feature f = it.next();
                Region r = f.getRegion().getIntersection(start, end);
                if (r == null)
                    continue;
                Feature c = f.getFeatureWithRegion(r.getShifted(-start));
                // On the minus strand each carried feature is reversed within the subsequence
                // length.
                if (region.getStrand() == Region.STRAND_MINUS)
                    c = c.getReverse(sub.length);
                result.features.add(c);
            }
        }
        // The name was set without notification and the result is marked clean, so the new object
        // starts unmodified.
        result.setDirty(false);
        return result;
    }

    /** A new sequence of the selected region, or null if nothing is selected. */
    public Sequence extractSelection() {
        Region region = getSelection().getRegion();
        return region == null ? null : getSubsequence(region);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one selection; a restored
     * sequence makes a new one here because the field is transient.
     */
    public synchronized SequenceSelection getSelection() {
        if (selection == null)
            selection = new SequenceSelection(this);
        return selection;
    }

    public void setLinear(boolean linear) {
        // The early return avoids marking the sequence dirty and firing a SequenceLinearEvent when
        // nothing changes.
        if (this.linear == linear)
            return;
        this.linear = linear;
        setDirty(true);
        fireEvent(new SequenceLinearEvent(this));
    }

    /**
     * Presents this sequence as a set of one basic sequence. The count is 0 for SPECIAL and
     * CONSENSUS and 1 for every other type, and both iterators are derived from that count so they
     * always agree with it.
     */
    public BasicSequenceAccessor getBasicSequenceAccessor() {
        // self holds the outer sequence, because this inside the anonymous class would be the
        // accessor.
        final Sequence self = this;
        return new AbstractBasicSequenceAccessor() {
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return self;
            }

            public long getBasicSequenceCount(SequenceType type) {
                return type == SequenceType.SPECIAL || type == SequenceType.CONSENSUS ? 0 : 1;
            }

            public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
                return getBasicSequenceCount(type) == 0 ? Collections.<BasicSequence>emptyList().iterator()
                        : Collections.<BasicSequence>singletonList(self).iterator();
            }

            public Iterator<Sequence> getSequenceIterator(SequenceType type) {
                return getBasicSequenceCount(type) == 0 ? Collections.<Sequence>emptyList().iterator()
                        : Collections.singletonList(self).iterator();
            }
        };
    }

    // ---------------------------------------------------------------- tracks

    private synchronized TrackContainerImpl tracks() {
        // Made on first use and synchronized like getSelection; the container is not part of the
        // value produced by writeReplace.
        if (tracks == null)
            tracks = new TrackContainerImpl(this);
        return tracks;
    }

    public List<TrackMetaData> listTracks() {
        return tracks().listTracks();
    }

    /**
     * Adding or changing a track always marks the sequence dirty and fires a SequenceTrackEvent;
     * removal does so only when a track was actually removed.
     */
    public void addTrack(TrackMetaData meta, TrackDataSource dataSource) {
        tracks().addTrack(meta, dataSource);
        setDirty(true);
        fireEvent(new SequenceTrackEvent(this));
    }

    public boolean removeTrack(TrackMetaData meta) {
        boolean removed = tracks().removeTrack(meta);
        if (removed) {
            setDirty(true);
            fireEvent(new SequenceTrackEvent(this));
        }
        return removed;
    }

    public void changeTrackMetaData(TrackMetaData currentMeta, TrackMetaData newMeta) {
        tracks().changeTrackMetaData(currentMeta, newMeta);
        setDirty(true);
        fireEvent(new SequenceTrackEvent(this));
    }

    public Track getTrack(TrackMetaData meta) {
        return tracks().getTrack(meta);
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.emptyList();
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    // ---------------------------------------------------------------- header fields

    private void changed() {
        // Shared by every header setter: only the dirty flag is set, and no event is fired.
        setDirty(true);
    }

    public String getAccession() {
        return accession;
    }

    public void setAccession(String accession) {
        this.accession = accession;
        changed();
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
        changed();
    }

    public String getDbSource() {
        return dbSource;
    }

    public void setDbSource(String dbSource) {
        this.dbSource = dbSource;
        changed();
    }

    public String getGbDivision() {
        return gbDivision;
    }

    public void setGbDivision(String gbDivision) {
        this.gbDivision = gbDivision;
        changed();
    }

    public Keywords getKeywords() {
        return keywords;
    }

    public void setKeywords(Keywords keywords) {
        this.keywords = keywords;
        changed();
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String date) {
        this.modificationDate = date;
        changed();
    }

    public List<Reference> getReferences() {
        // A read-only view of the current list; once setReferences replaces the list, an earlier
        // view still shows the old one.
        return Collections.unmodifiableList(references);
    }

    public void setReferences(List<Reference> references) {
        // Copied so that later changes to the caller's list do not reach this sequence; a null
        // argument fails here.
        this.references = new ArrayList<Reference>(references);
        changed();
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
        changed();
    }

    public int getTaxonId() {
        return taxonId;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
        changed();
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String name) {
        this.commonName = name;
        changed();
    }

    public String getLatinName() {
        return latinName;
    }

    public void setLatinName(String name) {
        this.latinName = name;
        changed();
    }

    public String getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(String taxonomy) {
        this.taxonomy = taxonomy;
        changed();
    }

    // ---------------------------------------------------------------- persistence

    public Object writeReplace() throws ObjectStreamException {
        // The value class follows the runtime type: ProteinSmartContainerSequence gives a
        // ProteinSmartSequenceValue, and every other subclass gives a
        // NucleotideSmartSequenceValue.
        SmartSequenceValue value = this instanceof ProteinSmartContainerSequence ? new ProteinSmartSequenceValue() : new NucleotideSmartSequenceValue();
        writeReplaceClcObject(value);
        value.protein = this instanceof ProteinSmartContainerSequence;
        // 1 only when the alphabet is the very RNA instance returned by AlphabetTools, otherwise
        // 0; NucleotideSmartContainerSequence reads it back to choose its alphabet.
        value.alphabetKind = getAlphabet() == com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools.getRnaAlphabet() ? 1 : 0;
        value.symbols = getSymbols();
        value.features = features.toArray(new Feature[features.size()]);
        value.linear = linear;
        // Order matters: restoreState reads index 0 as accession through index 12 as taxonomy, so
        // a field added or moved here must change there too. taxonId is boxed because the array
        // holds objects.
        value.header = new Object[]{accession, comments, dbSource, gbDivision, keywords, modificationDate,
                references.toArray(new Reference[references.size()]), segment, Integer.valueOf(taxonId), version, commonName, latinName, taxonomy};
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SmartSequenceValue value = (SmartSequenceValue) state;
        restoreStateClcObject(value);
        symbols = value.symbols;
        length = symbols.length;
        features = new ArrayList<Feature>();
        for (Feature f : value.features)
            features.add(f);
        linear = value.linear;
        Object[] h = value.header;
        accession = (String) h[0];
        comments = (String) h[1];
        dbSource = (String) h[2];
        gbDivision = (String) h[3];
        keywords = (Keywords) h[4];
        modificationDate = (String) h[5];
        references = new ArrayList<Reference>();
        for (Reference r : (Reference[]) h[6])
            references.add(r);
        segment = (String) h[7];
        taxonId = ((Integer) h[8]).intValue();
        version = (Version) h[9];
        commonName = (String) h[10];
        latinName = (String) h[11];
        taxonomy = (String) h[12];
    }
}
