/*
 * Exposes a sequence cluster's match list as a track of alignments, each placed by its main start
 * and end positions, with the cluster's main sequence as the reference. The referenced object is
 * cast to MatchList for listing and to SequenceCluster for the reference, so it must be both. The
 * cursor walks the list iterator on demand, and track sessions are not supported. The tracklet
 * keeps no fields of its own, so copying and serialization handle only the inherited state, and
 * the resolvable supplies bare instances for restoring it.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class OldSequenceClusterMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable{

    private static final long serialVersionUID = 1L;

    @Override
    public String getSizeDescription() {
        // Trims a leading part of the list's description: when the marker is found, the text from
        // 11 characters past its start is returned, otherwise the description is unchanged.
        String original = asMatchList().getSizeDescription();
        String marker = strings[0];
        int sa = original.indexOf(marker);
        if ( 0 <= sa) {
            // For example, with the marker at index 4 the result starts at index 15 of the
            // original; a description shorter than that would throw here.
            return original.substring(sa+11);
        }else{
            return original;
        }
    }

    @Override
    public MatchTrack getTrack() {
        return (MatchTrack)getContainerObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {
        // The reference is always the cluster's current main sequence, with no length check
        // against this tracklet.
        return ((SequenceCluster)getReferencedObject()).getMainSequence();
    }

    @Override
    public MatchList asMatchList(){
        // Throws ClassCastException if the referenced object is not a MatchList.
        return (MatchList) getReferencedObject();
    }

    @Override
    protected OldSequenceClusterMatchTracklet createObjectInner(Activity activity) throws InterruptedException {
        OldSequenceClusterMatchTracklet ts = new OldSequenceClusterMatchTracklet();
        // Only inherited state needs copying, as this class adds no fields.
        super.copyFields(ts);
        return ts;
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity){
        // Callers must read this track through getCursor.
        throw new UnsupportedOperationException();
    }

    @Override
    public TrackCursor<ScatteredLocalAlignment> getCursor(){

        return new TrackCursor<ScatteredLocalAlignment>() {

            // The iterator is taken once when the cursor is built, so each getCursor call is a
            // separate pass.
            final Iterator<ScatteredLocalAlignment> iterator =asMatchList().iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                // Captured as final so the returned item keeps referring to this alignment after
                // the iterator moves on.
                final ScatteredLocalAlignment sla = iterator.next();

                return new TrackItem<ScatteredLocalAlignment>() {

                    @Override
                    public ScatteredLocalAlignment get() {
                        return sla;
                    }

                    @Override
                    public int getStart() {
                        // Start and end come from the alignment's main-sequence coordinates, the
                        // same sequence returned as the reference.
                        return sla.getMainStartPosition();
                    }

                    @Override
                    public int getEnd() {
                        return sla.getMainEndPosition();
                    }
                };
            }

            @Override
            public void close() {

            }
        };

    }

    @Override
    public String getClassKey() {
        return strings[1];
    }

    /**
     * Private, so instances come only from createObjectInner or the resolvable factory.
     */
    private OldSequenceClusterMatchTracklet() {
        super();
    }

    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        SequenceClusterMatchTrackletValue view = (SequenceClusterMatchTrackletValue)obj;
        // Only the inherited fields are restored, matching what writeReplace writes.
        super.restoreStateAbstractClcObjectTracklet(view);
    }

    @Override
    public  Object writeReplace() throws ObjectStreamException {
        SequenceClusterMatchTrackletValue view = new SequenceClusterMatchTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(view);
        return view;
    }

    /**
     * Index 0 is the marker searched for in getSizeDescription, index 1 is the class key.
     */
    private static final String[] strings;

    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] decoded = new String[2];

        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 125;
                    break;
            }
            // The key cycles through five values by position modulo 5; for example, index 9 gives
            // 9 % 5 = 4 and so uses 125.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        decoded[0] = new String(chars).intern();

        char[] chars1 = "".toCharArray();
        int j = 0;
        while (j < chars1.length) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars1[j] = (char) (chars1[j] ^ key);
            j++;
        }
        decoded[1] = new String(chars1).intern();

        strings = decoded;
    }

    /**
     * Pairs the value class produced by writeReplace with a factory for bare instances whose
     * restoreState can fill them.
     */
    public static final Resolvable resolvable = new Resolvable(){
        @Override
        public Class<?> getValueObjectClass(){
            return SequenceClusterMatchTrackletValue.class;
        }
        @Override
        public Replaceable getReplaceable() {
            return new OldSequenceClusterMatchTracklet();
        }
    };

}
