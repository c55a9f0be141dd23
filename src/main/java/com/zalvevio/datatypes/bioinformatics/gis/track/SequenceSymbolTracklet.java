/*
 * Exposes the symbols of a referenced Sequence as a single-chromosome symbol tracklet. Callers
 * read the symbols through asSymbolSource, or through a cursor holding one item that spans the
 * whole tracklet. createTrackSession first checks that the sequence still has the tracklet's
 * recorded length, then picks a session type by granularity. For persistence, writeReplace swaps
 * the tracklet for a SequenceSymbolTrackletValue, and the resolvable factory supplies a blank
 * instance that restoreState refills from that value.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceSymbolTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

/**
 * Symbol tracklet whose symbols come from a referenced {@link Sequence}.
 *
 */
final class SequenceSymbolTracklet extends AbstractClcObjectTracklet<SymbolSource> implements SymbolTracklet, Replaceable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Pairs a blank instance, made through the private constructor, with the value class that
	 * writeReplace produces and restoreState reads; the two types must stay in step.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		public Replaceable getReplaceable() {
			return new SequenceSymbolTracklet();
		}
		public Class<?> getValueObjectClass() {
			return SequenceSymbolTrackletValue.class;
		}
	};
	
	public String getSizeDescription() {
		return TrackletTools.getDefaultSizeDescription(this);
	}
	
	@Override
	public SymbolTrack getTrack() {
		// The container must be a SymbolTrack, or this cast throws ClassCastException.
		return (SymbolTrack)getContainerObject();
	}

	public SymbolSource asSymbolSource() {
		// The referenced object must be a Sequence; it is handed out directly as the SymbolSource,
		// with no wrapping.
		return (Sequence)getReferencedObject();
	}

	@Override
	protected SequenceSymbolTracklet createObjectInner(Activity activity) throws InterruptedException {
		SequenceSymbolTracklet cppt = new SequenceSymbolTracklet();
		// This class adds no fields of its own, so the inherited copyFields copies the whole
		// state.
		super.copyFields(cppt);
		return cppt;
	}
	
	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
		Sequence sequence = (Sequence)getReferencedObject();
		// Guards against a sequence that changed after the tracklet was built. For example, a
		// recorded length of 1000 against a sequence now 998 long throws before any session is
		// created.
		if (sequence.getLength() != getLength()) {
			throw TrackDataAccessException.lengthChanged(sequence);
		}
		// Only granularity ONE gets per-symbol data; every coarser granularity gets an
		// EmptyLineTrackSession built from this tracklet.
		if (Granularity.ONE == granularity) {
			return new SymbolDataTrackSession(executor, sequence, this);
		} else {
			return new EmptyLineTrackSession(this, granularity, executor);
		}
	}
	
	/**
	 * Computed once, when the class is initialised, and shared by all instances through
	 * getClassKey.
	 */
	private static final String classKey = decodeClassKey("");

	// Reverses the XOR masking of the stored class key
	private static String decodeClassKey(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 40;
				break;
			case 1:
				mask = 84;
				break;
			case 2:
				mask = 20;
				break;
			case 3:
				mask = 73;
				break;
			default:
				mask = 117;
				break;
			}
			// The mask cycles with period five over the character positions; the result is
			// interned so equal keys share one String instance.
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public String getClassKey() {
		return classKey;
	}	
	/**
	 * Reachable only from the resolvable factory and createObjectInner; both fill the fields
	 * afterwards.
	 */
	private SequenceSymbolTracklet() {
	}
	
	public void restoreState(Object object) throws ObjectStreamException {
		// Any other value type fails here with ClassCastException before any state is touched.
		SequenceSymbolTrackletValue values = (SequenceSymbolTrackletValue)object;
		super.restoreStateAbstractClcObjectTracklet(values);
	}
	public Object writeReplace() throws ObjectStreamException {
		SequenceSymbolTrackletValue values = new SequenceSymbolTrackletValue();
		// The superclass writes the shared tracklet fields into the value; this class has nothing
		// more to add.
		super.writeReplaceAbstractClcObjectTracklet(values);
		return values;
	}
	
	
	public TrackCursor<SymbolSource> getCursor() {
		// The cursor yields exactly one item covering positions 0 to getLength(). Its get()
		// resolves the symbol source again on every call rather than caching it.
		return TrackCursorTools.singleton(new TrackItem<SymbolSource>() {
			public SymbolSource get() {
				return asSymbolSource();
			}
			public int getEnd() {
				return getLength();
			}
			public int getStart() {
				return 0;
			}
		});
	}
	
	
}
