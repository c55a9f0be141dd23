/*
 * Walks the features of one or more types from a FeatureSource and wraps each one as a
 * FeatureTrackItem. The ordered iterator is built on the first hasNext or next call and reused
 * afterwards. A single type uses the source's sorted iterator directly. Several types go through
 * MergingFeatureIterator, which keeps one sorted source iterator per type and always yields the
 * head with the smallest start. The total element count is likewise computed once and cached.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.FeatureTrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class FeatureSourceTrackCursor implements TrackCursor<Feature> {

	final Tracklet<Feature> tracklet;
	final FeatureSource fs;
	final Set<String> featureTypes;
	/**
	 * Stays null until getElementCount first runs. After that, the cached sum is returned even if
	 * the source's counts change.
	 */
	Integer elementCount = null;
	/**
	 * Shared by hasNext and next, so both advance the same iterator.
	 */
	private Iterator<Feature> sortedIterator = null;

	public FeatureSourceTrackCursor(FeatureSource fs, String featureType, Tracklet<Feature> tracklet) {
		this(fs, CreateSet.of(featureType), tracklet);
	}
	
	public FeatureSourceTrackCursor(FeatureSource fs, Set<String> featureTypes, Tracklet<Feature> tracklet) {
		this.fs = fs;
		this.tracklet = tracklet;
		this.featureTypes = featureTypes;
	}

	@Override
	public void close() {
		/* Nothing to do */
	}

	private Iterator<Feature> getSortedIterator() {
		if (sortedIterator==null) {
			// An empty type set takes the merging branch, whose hasNext is then false at once.
			if (featureTypes.size()==1) {
				sortedIterator = getFeatureSource().getSortedIterator(featureTypes.iterator().next());
			} else {
				sortedIterator = new MergingFeatureIterator(this);
			}
		}
		return sortedIterator;
	}
	
	FeatureSource getFeatureSource() {
		return fs;
	}

	public int getElementCount() {
		if (elementCount==null) {
			FeatureSource fs = getFeatureSource();
			int number = 0;
			// Sums the per-type counts. For example, 3 features of one type and 5 of another give
			// 8.
			for (String type : featureTypes) {
				number += fs.getFeatureCount(type);
			}
			elementCount = number;
		}
		return elementCount;
	}

	public int getLength() {
		return getTracklet().getLength();
	}

	@Override
	public boolean hasNext() {
		return getSortedIterator().hasNext();
	}

	@Override
	public TrackItem<Feature> next() {
		// Once the underlying iterator is exhausted, that iterator decides what this call throws.
		Feature feature = getSortedIterator().next();
		return new FeatureTrackItem(feature);
	}

	public Tracklet<Feature> getTracklet() {
		return tracklet;
	}

	/**
	 * Merges the sorted feature iterators of several feature types into one, in order of start position.
	 */
	static class MergingFeatureIterator implements Iterator<Feature> {

		private final List<Iterator<Feature>> iterators = new ArrayList<Iterator<Feature>>();
		/**
		 * Shares indices with iterators. heads[i] is the next unconsumed feature from
		 * iterators[i], or null once that iterator is used up.
		 */
		private final List<Feature> heads = new ArrayList<Feature>();

		MergingFeatureIterator(FeatureSourceTrackCursor outer) {
			for (String type : outer.featureTypes) {
				Iterator<Feature> iterator = outer.getFeatureSource().getSortedIterator(type);
				iterators.add(iterator);
				// Pre-reads one feature per type so next can compare heads without touching the
				// sources.
				heads.add(iterator.hasNext() ? iterator.next() : null);
			}
		}

		@Override
		public boolean hasNext() {
			for (Feature head : heads) {
				if (head != null) {
					return true;
				}
			}
			return false;
		}

		@Override
		public Feature next() {
			int best = -1;
			for (int i = 0; i < heads.size(); i++) {
				Feature head = heads.get(i);
				// The strict < keeps the lowest index on ties. For example, heads starting at 10,
				// 4 and 4 choose index 1.
				if (head != null && (best < 0 || start(head) < start(heads.get(best)))) {
					best = i;
				}
			}
			if (best < 0) {
				throw new NoSuchElementException();
			}
			Feature result = heads.get(best);
			Iterator<Feature> iterator = iterators.get(best);
			// Refills only the consumed slot, so every other head stays in place for the next
			// comparison.
			heads.set(best, iterator.hasNext() ? iterator.next() : null);
			return result;
		}

		private static int start(Feature feature) {
			return feature.getRegion().getFirstPos().getMin();
		}
	}
}
