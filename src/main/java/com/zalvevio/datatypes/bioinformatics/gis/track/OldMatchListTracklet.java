/*
 * Exposes a referenced match list as a track whose items are its alignments, each placed by its
 * main start and end positions. The cursor walks the list's own iterator on demand, and track
 * sessions are not supported, so the cursor is the only way to read items. A reference getter
 * strategy supplies the reference sequence, and its length must equal this tracklet's length.
 * Serialization goes through a value object: writeReplace stores the inherited fields plus the
 * strategy, and restoreState reads them back into an instance built by the resolvable's factory.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ReferenceGetterStrategy;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

class OldMatchListTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable{

    private static final long serialVersionUID = 1L;
    /**
     * Supplies the reference sequence; the private constructor leaves it null, so restoreState or
     * createObjectInner must set it before getReferenceSequence or sameContentsAsInner runs.
     */
    private ReferenceGetterStrategy referenceGetterStrategy;
    /**
     * Copied by createObjectInner and compared by sameContentsAsInner; writeReplace and
     * restoreState do not carry it.
     */
    private IntStatsData coverageStatsData;

    @Override
    public String getSizeDescription() {
        return asMatchList().getSizeDescription();
    }

    @Override
    public MatchTrack getTrack() {
        return (MatchTrack)getContainerObject();
    }

    public MatchList asMatchList(){
        // Throws ClassCastException if the referenced object is not a MatchList, which also breaks
        // getSizeDescription and getCursor.
        return (MatchList) getReferencedObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {

        SymbolSource ss= referenceGetterStrategy.get();

        // Positions in this track are only meaningful against a reference of the same length; for
        // example, a tracklet of length 1000 with a 998-symbol reference throws here instead of
        // returning a mismatched sequence.
        if (ss.getLength() != this.getLength()){
            throw new IllegalStateException(strings[0]);
        }

        return ss;

    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        if (!super.sameContentsAsInner(other)){
            return false;
        }

        // Assumes the superclass check has already rejected objects of another class; otherwise
        // this cast throws.
        OldMatchListTracklet o = (OldMatchListTracklet) other;

        // The strategy is compared by calling equals on this side's value, so this instance's
        // strategy must be non-null here.
        return Null.equals(coverageStatsData, o.coverageStatsData) && referenceGetterStrategy.equals(o.referenceGetterStrategy);
    }

    @Override
    protected OldMatchListTracklet createObjectInner(Activity activity) throws InterruptedException {
        // The copy shares the same strategy and stats references rather than duplicates of them.
        OldMatchListTracklet ts = new OldMatchListTracklet();
        ts.referenceGetterStrategy = referenceGetterStrategy;
        ts.coverageStatsData = coverageStatsData;
        // Fills in the inherited tracklet state, which the new instance lacks after the bare
        // constructor.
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

            // The iterator is taken once when the cursor is built, so each getCursor call starts
            // its own independent pass over the list.
            final Iterator<ScatteredLocalAlignment> iterator =asMatchList().iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                // Fails as the list iterator does once hasNext is false; the alignment is captured
                // as final so the item returns the same one every time.
                final ScatteredLocalAlignment sla = iterator.next();

                return new TrackItem<ScatteredLocalAlignment>() {

                    @Override
                    public ScatteredLocalAlignment get() {
                        return sla;
                    }

                    @Override
                    public int getStart() {
                        // Items are located by the alignment's main-sequence coordinates, matching
                        // the reference sequence this tracklet is checked against.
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
     * Private, so instances come only from createObjectInner or the resolvable factory and get
     * their state afterwards.
     */
    private OldMatchListTracklet() {
        super();
    }

    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        MatchListTrackletValue view = (MatchListTrackletValue)obj;
        // Base fields are restored before the strategy, mirroring the order writeReplace uses to
        // fill the value.
        super.restoreStateAbstractClcObjectTracklet(view);
        this.referenceGetterStrategy = (ReferenceGetterStrategy) view.referenceGetterStrategy;
    }

    @Override
    public  Object writeReplace() throws ObjectStreamException {
        MatchListTrackletValue view = new MatchListTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(view);
        view.referenceGetterStrategy = referenceGetterStrategy;
        return view;
    }

    /**
     * Index 0 is the message used when the reference length disagrees, index 1 is the class key.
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
                    key = 88;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 14;
                    break;
            }
            // The key cycles through five values by position modulo 5; for example, index 7 gives
            // 7 % 5 = 2 and so uses 67.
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
                    key = 88;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 14;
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
            return MatchListTrackletValue.class;
        }
        @Override
        public Replaceable getReplaceable() {
            return new OldMatchListTracklet();
        }
    };

}
