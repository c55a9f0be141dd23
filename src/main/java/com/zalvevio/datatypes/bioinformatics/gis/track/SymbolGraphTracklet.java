/*
 * Provides a graph track whose numeric values are computed on demand by applying a SequenceGraph
 * to a referenced symbol tracklet's symbols. Only the graph and optional precomputed statistics
 * are stored here. createTrackSession builds a DoubleTrackSession over the derived values, using
 * fixed bounds when the graph has both. It then returns that session directly, or wraps it in an
 * aggregating or statistics-backed session depending on the requested granularity. Serialization
 * goes through SymbolGraphTrackletValue, which carries the graph and statsData alongside the
 * inherited fields.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

/**
 * Graph tracklet whose values are computed from a referenced symbol tracklet. Only the
 * sequence graph and the precomputed statistics are stored in this tracklet.
 *
 */
class SymbolGraphTracklet extends AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet, Replaceable {

	private static final long serialVersionUID = 1L;
	
	private SequenceGraph graph;
	/**
	 * May be null. It is used only for non-ONE granularities that do not order before its own
	 * granularity.
	 */
	private DoubleStatsData statsData;
	
	public static final Resolvable resolvable = new Resolvable() {
		public Replaceable getReplaceable() {
			return new SymbolGraphTracklet();
		}
		public Class<?> getValueObjectClass() {
			return SymbolGraphTrackletValue.class;
		}
	};
	
	SymbolGraphTracklet(SymbolTracklet tracklet,SequenceGraph graph,DoubleStatsData statsData) {
		// The chromosome is taken from the source tracklet, which also becomes the referenced
		// object that asDoubleSource and createTrackSession later cast back to SymbolTracklet.
		super(tracklet.getChromosome(), tracklet, true);
		this.graph = graph;
		this.statsData = statsData;
	}
	
	public DoubleSource asDoubleSource() {
		SymbolTracklet st = (SymbolTracklet)getReferencedObject();
		// Values are not stored: each call wraps the tracklet's current symbol source with the
		// graph.
		return SequenceGraphTools.asDoubleSource(st.asSymbolSource(), graph);
	}
	
	@Override
	public GraphTrack getTrack() {
		return (GraphTrack)getContainerObject();
	}

	@Override
	protected SymbolGraphTracklet createObjectInner(Activity activity) throws InterruptedException {
		SymbolGraphTracklet sgt = new SymbolGraphTracklet();
		super.copyFields(sgt);
		// The copy shares the same graph and statsData instances as the original; nothing is
		// deep-copied.
		sgt.graph = this.graph;
		sgt.statsData = statsData;
		return sgt;
	}
	
	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
		SymbolTracklet st = (SymbolTracklet)getReferencedObject();
		// minMax stays null unless both fixed bounds exist. For example, a fixed min of 0.0 with
		// no fixed max passes null to the session.
		DoubleDouble minMax = null;
		Double min = graph.getMinIfFixed();
		Double max = graph.getMaxIfFixed();
		if (min != null && max != null) {
			minMax = new DoubleDouble(min, max);
		}
		DoubleTrackSession session = new DoubleTrackSession(executor, SequenceGraphTools.asDoubleSource(st.asSymbolSource(), graph), minMax, this);
		if (Granularity.ONE == granularity) {
			return session;
		}
		// Falls back to on-the-fly aggregation when no statistics exist, or when the requested
		// granularity orders before the stored statistics' granularity. Otherwise the precomputed
		// statistics serve the request.
		if (statsData == null || granularity.compareTo(statsData.getGranularity())<0) {
			return new GranularityTrackSession(executor, session, granularity);	
		} else {
			return new StatsTrackSession(executor, session, statsData, granularity);
		}
	}

	
	private static final String classKey = decodeClassKey("");

	// Reverses the XOR masking of the stored class key
	private static String decodeClassKey(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 117;
				break;
			default:
				mask = 28;
				break;
			}
			// Same position-cycled XOR as in the other track classes, with its own five masks.
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public String getClassKey() {
		return classKey;
	}	
	private SymbolGraphTracklet() {
	}
	
	public void restoreState(Object object) throws ObjectStreamException {
		SymbolGraphTrackletValue values = (SymbolGraphTrackletValue)object;
		super.restoreStateAbstractClcObjectTracklet(values);
		// The graph and statistics are restored after the inherited fields; statsData comes back
		// null if it was written as null.
		graph = (SequenceGraph)values.graph;
		statsData = (DoubleStatsData)values.statsData;
	}
	public Object writeReplace() throws ObjectStreamException {
		SymbolGraphTrackletValue values = new SymbolGraphTrackletValue();
		super.writeReplaceAbstractClcObjectTracklet(values);
		values.graph = graph;
		// Both fields are stored by reference in the value object.
		values.statsData = statsData;
		return values;
	}
	
	
	public TrackCursor<DoubleSource> getCursor() {
		// One item spanning 0 to getLength(), whose get() recomputes the DoubleSource on each
		// call.
		return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
			public DoubleSource get() {
				return asDoubleSource();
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
