/*
 * Presents a sequence cluster graph as a numeric track over the matches of a referenced
 * MatchTracklet. asDoubleSource combines that tracklet's match list, global alignment and
 * reference sequence with the graph, and both the track session and the single-item cursor are
 * built on it. createTrackSession fixes value bounds only when the graph reports both a fixed
 * minimum and a fixed maximum, and it wraps the session for any granularity other than ONE. The
 * graph is shared by reference with copies and value objects, and instances made by the resolvable
 * hold no graph until restoreState runs.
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
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class MatchGraphTracklet extends AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet,Replaceable {

	private static final long serialVersionUID = 1L;
	private SequenceClusterGraph graph;

	public DoubleSource asDoubleSource() {
		// The referenced object must be a MatchTracklet, or this cast fails with a
		// ClassCastException. A new source is built on every call.
		MatchTracklet st = (MatchTracklet)getReferencedObject();
		MatchList mw = st.asMatchList();
		DoubleSource src = SequenceClusterGraphTools.asDoubleSource(
				mw, mw.getGlobalAlignment(), st.getReferenceSequence(), graph, true);
		return src;
	}
	
	@Override
	public GraphTrack getTrack() {
		return (GraphTrack) getContainerObject();
	}
	
	@Override
	protected MatchGraphTracklet createObjectInner(Activity a) throws InterruptedException {
		MatchGraphTracklet out = new MatchGraphTracklet();
		// Copies the base tracklet fields, then shares the same graph instance rather than
		// duplicating it.
		super.copyFields(out);
		out.graph = graph;
		return out;
	}

	@Override
	public TrackSession<?> createTrackSession(Executor exec, Granularity g) {
		Double min = graph.getMinIfFixed();
		Double max = graph.getMaxIfFixed();
		DoubleDouble bnds = null;
		// Bounds are set only when both ends are fixed, so a graph with just one fixed end yields
		// null bounds.
		if( min != null && max != null ) {
			bnds = new DoubleDouble(min, max);
		}
		DoubleTrackSession sym = new DoubleTrackSession( exec, asDoubleSource(), bnds, this );
		// At Granularity.ONE the per-sample session is returned directly. Otherwise it is passed,
		// together with g, to a GranularityTrackSession.
		return g == Granularity.ONE 
			? sym 
			: new GranularityTrackSession(exec,sym,g);
	}
	
	@Override
	public String getClassKey() {
		return classKey;
	}

	/*---------------------------------------------------------------------------------------
	 *						Persistence
	 *-------------------------------------------------------------------------------------*/
	
	public static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new MatchGraphTracklet();
		}
		public Class<?> getValueObjectClass() { return MatchGraphTrackletValue.class; }
	};
	
	private MatchGraphTracklet() {
	}
	
	@Override
	public void restoreState(Object valueObject) throws ObjectStreamException {
		MatchGraphTrackletValue value = (MatchGraphTrackletValue)valueObject;
		// Base tracklet state is restored first, then the graph is cast from the value object's
		// field.
		super.restoreStateAbstractClcObjectTracklet(value);
		this.graph = (SequenceClusterGraph)value.graph;
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		MatchGraphTrackletValue out = new MatchGraphTrackletValue();
		super.writeReplaceAbstractClcObjectTracklet(out);
		out.graph = graph;
		return out;
	}
	
	@Override
	public TrackCursor<DoubleSource> getCursor() {
		// The cursor holds one item spanning 0 to getLength(); for example, a length of 500 gives
		// the range 0 to 500. Its get() rebuilds the source through asDoubleSource each time.
		return TrackCursorTools.singleton(new TrackItem<DoubleSource>(){
			public DoubleSource get() { return asDoubleSource(); }
			public int getStart() { return 0; }
			public int getEnd() { return getLength(); }
		});
	}
	
	// XOR-decodes a string with the class's repeating five-value key
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String classKey = decode("");

}
