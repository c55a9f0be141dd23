/*
 * Keeps a chromosome's symbols as one byte array, one encoded symbol per position, together with
 * the alphabet that gives the bytes meaning. initSymbols fills the array from a bulk iterator in
 * chunks, and asSymbolSource exposes it as a SymbolSource whose iterators read the array directly.
 * The cursor and the track sessions are built on that same source: a single cursor item spans the
 * whole chromosome, and only single-position granularity gets a session that shows symbols. Copies
 * share the array, and saving stores the alphabet by its type name.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * A symbol tracklet holding its encoded symbols itself, one per position of the chromosome.
 */
public class SymbolContainerTracklet extends AbstractTracklet<SymbolSource> implements SymbolTracklet, Replaceable {

    private static final long serialVersionUID = 1L;

    private Alphabet alphabet;
    private byte[] symbols;

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new SymbolContainerTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return SymbolContainerTrackletValue.class;
        }
    };

    SymbolContainerTracklet(Chromosome chromosome, Alphabet alphabet) {
        super(chromosome);
        this.alphabet = alphabet;
        // The array length equals the chromosome length and is what initSymbols fills; the private
        // constructor leaves both fields null until copyFields or restoreState sets them.
        this.symbols = new byte[chromosome.getLength()];
    }

    private SymbolContainerTracklet() {
    }

    /** Reads one encoded symbol per position. */
    void initSymbols(BulkByteIterator iterator, Activity activity) throws InterruptedException {
        int length = getLength();
        int read = 0;
        while (read < length) {
            activity.checkStop();
            // Asks for at most 65536 bytes per call; for length 100000 that is 65536 then 34464,
            // with a stop check before each call and a progress update after it.
            int n = iterator.fill(symbols, read, Math.min(length - read, 1 << 16));
            // A fill that returns zero or less means the iterator ran dry before the chromosome
            // ended.
            if (n <= 0) {
                throw new IllegalArgumentException("Only " + read + " symbols for a chromosome of length " + length);
            }
            read += n;
            activity.setProgress((double) read / length);
        }
    }

    @Override
    public SymbolTrack getTrack() {
        // Assumes the container is a SymbolTrack; another container type fails the cast.
        return (SymbolTrack) getContainerObject();
    }

    @Override
    public SymbolSource asSymbolSource() {
        // Each call builds a new view over the live array and alphabet; nothing is copied.
        return new SymbolSource() {
            @Override
            public Alphabet getAlphabet() {
                return alphabet;
            }

            @Override
            public int getLength() {
                return symbols.length;
            }

            @Override
            public BulkByteIterator getSymbolIterator() {
                return new ByteArrayIterator(symbols);
            }

            @Override
            public BulkByteIterator getSymbolIterator(int start, int end) {
                return new ByteArrayIterator(symbols, start, end);
            }

            @Override
            public BulkByteIterator getResidueIterator() {
                // Returns the stored bytes as they are, with no mapping from symbols to residues.
                return new ByteArrayIterator(symbols);
            }
        };
    }

    @Override
    public String getSizeDescription() {
        return TrackletTools.getDefaultSizeDescription(this);
    }

    @Override
    public TrackCursor<SymbolSource> getCursor() {
        // One item from 0 to the chromosome length, so the cursor yields the whole tracklet once.
        return TrackCursorTools.singleton(new TrackItem<SymbolSource>() {
            @Override
            public SymbolSource get() {
                return asSymbolSource();
            }

            @Override
            public int getStart() {
                return 0;
            }

            @Override
            public int getEnd() {
                return getLength();
            }
        });
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // Only granularity ONE, compared by identity, gets a session that draws symbols; every
        // coarser granularity gets an empty line session.
        if (Granularity.ONE == granularity) {
            return new SymbolDataTrackSession(executor, asSymbolSource(), this);
        }
        return new EmptyLineTrackSession(this, granularity, executor);
    }

    @Override
    public String getClassKey() {
        return "SymbolContainerTracklet";
    }

    @Override
    protected Tracklet<SymbolSource> createObjectInner(Activity activity) throws InterruptedException {
        SymbolContainerTracklet copy = new SymbolContainerTracklet();
        copyFields(copy);
        return copy;
    }

    @Override
    public void copyFields(AbstractClcObject other) {
        super.copyFields(other);
        SymbolContainerTracklet that = (SymbolContainerTracklet) other;
        that.alphabet = alphabet;
        // The copy shares the byte array with this tracklet.
        that.symbols = symbols;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        SymbolContainerTracklet that = (SymbolContainerTracklet) obj;
        // Alphabets are compared by identity, so equal symbols under another alphabet instance
        // count as different.
        return super.sameContentsAsInner(obj) && alphabet == that.alphabet && Arrays.equals(symbols, that.symbols);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        SymbolContainerTrackletValue value = new SymbolContainerTrackletValue();
        writeReplaceAbstractTracklet(value);
        value.symbols = symbols;
        // The alphabet is saved as its type string and looked up again through AlphabetTools in
        // restoreState.
        value.alphabet = alphabet.getType();
        return value;
    }

    @Override
    public void restoreState(Object object) throws ObjectStreamException {
        SymbolContainerTrackletValue value = (SymbolContainerTrackletValue) object;
        restoreStateAbstractTracklet(value);
        symbols = value.symbols;
        alphabet = AlphabetTools.getAlphabet(value.alphabet);
    }
}
