/*
 * Presents the local alignments of a SequenceCluster as one piece of a match track on a
 * chromosome. The referenced cluster feeds every query: it supplies the reference sequence, the
 * match list behind the cursor and the size text, and the alignment source that createTrackSession
 * hands to an AlignmentPositionMatchTrackSession. The cursor walks the match list in iteration
 * order and wraps each alignment as a track item spanning its main start and end positions. Copies
 * made through createObjectInner carry only the fields the superclass copies, since this class
 * adds none of its own.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class SequenceClusterMatchTracklet
        extends AbstractClcObjectTracklet<ScatteredLocalAlignment>
        implements MatchTracklet
{
    private static final long serialVersionUID = 1L;

    /**
     * Two-entry lookup table built once at class load: keys[0] is the marker searched for in
     * getSizeDescription, and keys[1] is returned as the class key.
     */
    private static final String[] keys;

    static {
        // Each entry is built from a character array whose characters are combined with a mask
        // chosen by position modulo 5, then interned.
        String[] tmpKeys = new String[2];
        int i = 0;
        char[] keyChars = "".toCharArray();
        for (; i < keyChars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 90;
                    break;
            }
            keyChars[i] = (char) ((int) keyChars[i] ^ mask);
        }
        tmpKeys[0] = new String(keyChars).intern();
        i = 0;
        keyChars = "".toCharArray();
        for (; i < keyChars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 90;
                    break;
            }
            keyChars[i] = (char) ((int) keyChars[i] ^ mask);
        }
        tmpKeys[1] = new String(keyChars).intern();
        keys = tmpKeys;
    }

    /**
     * Package-private, so only code in this package binds a cluster to a chromosome; the third
     * superclass argument is fixed at false for every tracklet of this kind.
     */
    SequenceClusterMatchTracklet(Chromosome chromosome, SequenceCluster cluster) {
        super(chromosome, cluster, false);
    }

    /**
     * Leaves every field unset; createObjectInner fills it right after construction through
     * copyFields.
     */
    private SequenceClusterMatchTracklet() {
    }

    @Override
    protected SequenceClusterMatchTracklet createObjectInner(Activity activity) throws InterruptedException {
        SequenceClusterMatchTracklet tracklet = new SequenceClusterMatchTracklet();
        // The copy shares the superclass state, which is enough because this class declares no
        // instance fields.
        super.copyFields(tracklet);
        return tracklet;
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // The referenced object must be a SequenceCluster, or this cast throws ClassCastException.
        final SequenceCluster cluster = (SequenceCluster) getReferencedObject();
        // Each method asks the captured cluster again on every call, so the session sees the
        // cluster's current alignment, matches and main sequence rather than a snapshot.
        AlignmentSource source = new AlignmentSource() {
            @Override
            public GlobalAlignment getGlobalAlignment() {
                return cluster.getGlobalAlignment();
            }

            @Override
            public List<ScatteredLocalAlignment> getScatteredLocalAlignments() {
                // The cluster's match list is passed through
                // CollectionTools.upcastUnmodifiableList to present it as a List of
                // ScatteredLocalAlignment.
                return CollectionTools.upcastUnmodifiableList(cluster.getMatches());
            }

            @Override
            public SymbolSource getSymbolSource() {
                return cluster.getMainSequence();
            }
        };
        return new AlignmentPositionMatchTrackSession(this, source, executor);
    }

    @Override
    public String getClassKey() {
        return keys[1];
    }

    @Override
    public String getSizeDescription() {
        String inner = asMatchList().getSizeDescription();
        // If the marker occurs, the text is cut to start 11 characters past the marker's first
        // position; for example, a marker at index 4 leaves the text from index 15 on. Without the
        // marker the text is returned unchanged.
        int index = inner.indexOf(keys[0]);
        if (index >= 0) {
            inner = inner.substring(index + 11);
        }
        return inner;
    }

    @Override
    public MatchTrack getTrack() {
        // Casts the container, so the tracklet is expected to sit inside a MatchTrack.
        return (MatchTrack) getContainerObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {
        final SequenceCluster cluster = (SequenceCluster) getReferencedObject();
        return cluster.getMainSequence();
    }

    @Override
    public MatchList asMatchList() {
        // Uses the same referenced object as the SequenceCluster casts elsewhere, so the cluster
        // must also be a MatchList.
        return (MatchList) getReferencedObject();
    }

    @Override
    public TrackCursor<ScatteredLocalAlignment> getCursor() {
        return new TrackCursor<ScatteredLocalAlignment>() {
            // The iterator is created once when the cursor is built, so one cursor walks the match
            // list a single time.
            final Iterator<ScatteredLocalAlignment> iterator = SequenceClusterMatchTracklet.this.asMatchList().iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                // Held in a final local so the anonymous item returns the same alignment from get,
                // getStart and getEnd.
                final ScatteredLocalAlignment sla = iterator.next();
                return new TrackItem<ScatteredLocalAlignment>() {
                    @Override
                    public ScatteredLocalAlignment get() {
                        return sla;
                    }

                    @Override
                    public int getStart() {
                        return sla.getMainStartPosition();
                    }

                    @Override
                    public int getEnd() {
                        return sla.getMainEndPosition();
                    }
                };
            }

            // Nothing to release here; the cursor holds only the match list iterator.
            @Override
            public void close() {
            }
        };
    }
}
