/*
 * Represents a match track segment over a reference sequence that holds no matches, backed by an
 * empty match list sized to the reference length. The constructor and createObjectInner both
 * register the instance as the container of its match list, so that ownership link holds in fresh
 * instances and copies. createTrackSession builds either a per-position alignment session or a
 * statistics session whose values are all zero, and getCursor yields nothing. For serialization,
 * writeReplace packs the match list and superclass fields into a value object, and restoreState
 * unpacks them into a blank instance made by the private constructor.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.EmptyMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

/**
 *
 * The internal implementation of a MatchTracklet with no matches.
 *
 */


public class EmptyMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment>
        implements MatchTracklet, Replaceable {

    private static final long serialVersionUID = 1L;

    private MatchList matchList;

    /**
     * Builds an empty match list whose length equals the reference's, so position-based queries on
     * the list span the whole reference.
     */
    EmptyMatchTracklet(Chromosome chromosome, Sequence reference) {
        super(chromosome, reference, false);
        try {
            matchList = FactoryManager.getInstance()
                    .getSequenceClusterFactory()
                    .createMatchListBuilder(reference.getLength())
                    .finish(NullActivity.INSTANCE);
        } catch (InterruptedException ex) {
            // Building the list uses NullActivity, so an interrupt is not expected here and is
            // rethrown as an AssertionError rather than declared.
            throw new AssertionError(ex);
        }
        // Records this tracklet as the match list's container, which ties the list to its owning
        // tracklet.
        matchList.getObjectHolder().setContainerObject(this, matchList, false);
    }

    @Override
    public String getSizeDescription() {
        return getReferencedObject().getSizeDescription();
    }

    @Override
    public MatchTrack getTrack() {
        return (MatchTrack) getContainerObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {
        return (Sequence) getReferencedObject();
    }

    @Override
    public MatchList asMatchList() {
        return matchList;
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // Copies the superclass list so the match list can be appended without changing it, then
        // wraps the result read-only.
        List<ClcObject> list = new ArrayList<ClcObject>(super.getContainedObjects());
        list.add(matchList);
        return Collections.unmodifiableList(list);
    }

    @Override
    protected EmptyMatchTracklet createObjectInner(Activity activity)
            throws InterruptedException {
        EmptyMatchTracklet copy = new EmptyMatchTracklet();
        super.copyFields(copy);
        // The match list is copied rather than shared, and the copy's container is then set to the
        // new tracklet; without that step the copied list would still point at the original as its
        // container.
        copy.matchList = (MatchList) matchList.createObject();
        copy.matchList.getObjectHolder().setContainerObject(copy, copy.matchList, false);
        return copy;
    }

    @Override
    public TrackSession<?> createTrackSession(
            Executor executor,
            Granularity getranularity) {
        final Sequence reference = (Sequence) getReferencedObject();
        // At granularity ONE a per-position session is built whose global alignment comes from the
        // match list and whose scattered local alignments are always empty.
        if (getranularity == Granularity.ONE) {
            return new MainPositionMatchTrackSession(this,
                    new AlignmentSource() {
                        @Override
                        public GlobalAlignment getGlobalAlignment() {
                            return matchList.getGlobalAlignment();
                        }

                        @Override
                        public List<ScatteredLocalAlignment> getScatteredLocalAlignments() {
                            return Collections.emptyList();
                        }

                        @Override
                        public SymbolSource getSymbolSource() {
                            return reference;
                        }
                    }, executor);
        } else {
            // For coarser granularities the underlying values are a constant zero source over the
            // full track length.
            DoubleTrackSession geneticStatisticsSession =
                    new DoubleTrackSession(executor,
                    SourceTools.getConstantDoubleSource(0, getLength()),
                    new DoubleDouble(0, 0),
                    this);
            DoubleStatsData realStats = null;
            // Precomputed statistics are built only when the granularity orders before THOUSAND;
            // otherwise realStats stays null and the session is built without them.
            if (getranularity.compareTo(Granularity.THOUSAND) < 0) {
                // one zeroed bucket array serves all three statistics
                double[] buckets = new double[Granularity.THOUSAND.getBucketCount(getLength())];
                realStats = new DoubleStatsData(getLength(),
                        Granularity.THOUSAND,
                        buckets,
                        buckets,
                        buckets);
            }
            return new StatsTrackSession(
                    executor,
                    geneticStatisticsSession,
                    realStats,
                    getranularity);
        }
    }

    @Override
    public TrackCursor<ScatteredLocalAlignment> getCursor() {
        // The cursor is always exhausted: hasNext is false from the start, next throws
        // NoSuchElementException as iterators do past the end, and close has nothing to release.
        return new TrackCursor<ScatteredLocalAlignment>() {
            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                throw new NoSuchElementException();
            }

            @Override
            public void close() {
            }
        };
    }

    /* Begin Serialization Section **************************************************************/
    private EmptyMatchTracklet() {
    }

    /**
     * Lets the persistence layer create a blank instance through the private constructor and learn
     * its value class; restoreState then fills in the fields.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new EmptyMatchTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return EmptyMatchTrackletValue.class;
        }
    };

    private static final String classKey = unmask("");

    /** Reverses the XOR masking of a stored string. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by index, so index 7 gives 7 % 5 = 2 and is
            // XORed with 56.
            switch (i % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The result is interned, so equal keys share one String instance.
        return new String(chars).intern();
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public void restoreState(Object o) throws ObjectStreamException {
        EmptyMatchTrackletValue value = (EmptyMatchTrackletValue) o;
        // The match list is restored before the superclass state, mirroring the order used in
        // writeReplace.
        matchList = (MatchList) value.matchList;
        super.restoreStateAbstractClcObjectTracklet(value);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        EmptyMatchTrackletValue value = new EmptyMatchTrackletValue();
        value.matchList = matchList;
        super.writeReplaceAbstractClcObjectTracklet(value);
        return value;
    }
    /* End Serialization Section **************************************************************/
}
