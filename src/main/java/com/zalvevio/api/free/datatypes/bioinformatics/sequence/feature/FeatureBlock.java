package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.FeaturesBlockValue;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SizeEstimable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a block of features sorted by start position, to reduce search when
 * finding the features in a range.
 */
public final class FeatureBlock extends DependentObject implements SizeEstimable, Replaceable {
	/**
	 * Features are mapped to start*2+1, which is always odd. findStartPos searches for start*2,
	 * which is always even. No key can ever match, so binarySearch always returns an insertion
	 * point. For starts 3 and 5 the keys are 7 and 11. Searching for 5 uses key 10, which gives
	 * insertion point 1, the first feature starting at 5 or later.
	 */
	private static final Mapper<Feature, Integer> START_POS_MAPPER = new Mapper<Feature, Integer>() {
		public Integer getMappingOf(Feature object) {
			return Integer.valueOf(object.getRegion().getFirstPos().getMin() * 2 + 1);
		}
	};

	public static final int ESTIMATED_SIZE_OF_ONE_FEATURE = 200;

	private static final long serialVersionUID = 1L;

	private int maxLength;
	private int index;

	/**
	 * Features stay sorted by the minimum of their first position, and the binary searches depend
	 * on that order.
	 */
	private List<Feature> features = Collections.emptyList();

	public FeatureBlock(String id, int maxLength, int index) {
		this(id);
		this.maxLength = maxLength;
		this.index = index;
		this.features = Collections.emptyList();
		setDirty(true);
	}

	/**
	 * Add feature to this block of features
	 */
	public void addFeature(Feature feature) {
		List<Feature> tFeatures = this.features;

		// The shared immutable empty list is replaced by a mutable list before the first add.
		if (tFeatures == Collections.<Feature>emptyList()) {
			tFeatures = new ArrayList<Feature>(1);
			features  = tFeatures;
		}

		// The new feature goes in before any existing features with the same start, which keeps
		// the list sorted.
		int n = findStartPos(feature.getRegion().getFirstPos().getMin());
		tFeatures.add(n, feature);
		setDirty(true);
	}

	/**
	 * Find the index of first feature with this startPos (or bigger). startPos
	 * is the position in the sequence where the first feature visible in this
	 * range starts. 0=first position in sequence.
	 * 
	 * This looks up the index to the features list.
	 * 
	 * @return the index in the list where this feature begins. If no values is
	 *         >= startPos, then the size of the list is returned.
	 */
	private int findStartPos(int startPos) {
		int index = Collections.binarySearch(MappedCollections.oneWayMappedList(this.features, START_POS_MAPPER), Integer.valueOf(startPos * 2));
		if (index < 0) {
			// This converts binarySearch's negative result -(insertion)-1 into the insertion
			// index.
			index = -(index + 1);
		}

		return index;
	}

	/**
	 * This method gets the features that overlap the given range. This
	 * includes features that start before the range but reach into it.
	 * When orfSize is not 0, features shorter than orfSize are skipped.
	 */
	public List<Feature> getFeatures(int start, int stop, int orfSize) {

		List<Feature> ret = new ArrayList<Feature>();
		// Search for features with stop pos somewhere before the display range

		// what we look for is features whose stop pos is
		// within this range. We will then add this feature to the
		// features that overlap the range.
		int firstPos = Math.max(start - maxLength, 0);
		int startIndex = findStartPos(firstPos);

		// The index in the list where the first feature with
		// start pos larger than the stop pos of the range is.
		int endIndex = findStartPos(stop+1);

		// Every candidate starts in [start-maxLength, stop], but it must still be checked for real
		// overlap.
		for (int i = startIndex; i < endIndex; i++) {
			Feature f = features.get(i);
			int startPos = f.getRegion().getFirstPos().getMin();
			int stopPos = f.getRegion().getLastPos().getMax();
			int featureSize = stopPos - startPos;
			// A zero-length feature overlaps when it lies within [start, stop], ends included. A
			// longer feature must end after start and begin before stop.
			if (featureSize == 0 && orfSize == 0) {
				// a zero-length feature is kept if it touches the range
				if (stopPos < start || startPos > stop)
					continue;
			} else {
				if (stopPos <= start)
					continue;
				// When orfSize is 0, this check never skips anything, because featureSize is never
				// negative.
				if (featureSize < orfSize)
					continue;
				if (startPos >= stop)
					continue;
			}
			ret.add(f);
		}
		return ret;
	}

	/**
	 * 
	 * @return all features for this block
	 */
	public List<Feature> getAllFeatures() {
		// Callers get a read-only view, so every change has to go through the methods that set the
		// dirty flag.
		return Collections.unmodifiableList(features);
	}

	/**
	 * Find and remove the feature in the feature list
	 */
	public boolean removeFeature(Feature feature) {
		boolean retVal = false;
		// we will find the feature and remove it
		int index = findFeature(feature);
		if (index == -1) {
			return retVal;
		}

		features.remove(index);
		setDirty(true);
		retVal = true;
		return retVal;
	}

	private int findFeature(Feature feature) {
		// indexOf depends on Feature.equals, and only the first match is removed.
		return features.indexOf(feature);
	}

	/**
	 * Returns the removed features of the given type, in list order. The result is empty if none
	 * match.
	 */
	public List<Feature> removeFeatureType(String type) {
		List<Feature> ret = new ArrayList<Feature>();
		Iterator<Feature> itr = features.iterator();
		while (itr.hasNext()) {
			Feature f = itr.next();
			boolean remove = f.getType().equals(type);
			if (remove) {
				itr.remove();
				setDirty(true);
				ret.add(f);
			}
		}
		return ret;
	}

	public boolean removeAll() {
		boolean retVal = true;
		Iterator<Feature> itr = features.iterator();
		while (itr.hasNext()) {
			itr.next();
			itr.remove();
			setDirty(true);
		}
		return retVal;
	}

	protected void clearCache() {
		// do nothing
	}

	public Object createObject(String id) throws PersistenceException {
		FeatureBlock ret = new FeatureBlock(id, this.maxLength, this.index);
		if (this.features.isEmpty()) {
			ret.features = Collections.emptyList();
		} else {
			ret.features = new ArrayList<Feature>(this.features.size());
		}
		// Features are re-added one by one, so the copy is sorted even if the source was not.
		for (Feature feature : features) {
			ret.addFeature(feature);
		}
		return ret;
	}

	public Class<?> getValueClass() {
		return FeaturesBlockValue.class;
	}

	public int[] getIndices() {
		return new int[] { index };
	}

	public int getFeatureCount() {
		return this.features.size();
	}

	public int estimatedSize() {
		// The estimate is 10 plus 200 per feature. For example, 3 features give 10 + 600 = 610.
		return 10 + getFeatureCount() * ESTIMATED_SIZE_OF_ONE_FEATURE;
	}

	/**
	 * @exclude
	 * @deprecated
	 */
	@Deprecated
	public FeatureBlock(String id) {
		super(id);
	}

	/**
	 * @exclude
	 * @deprecated
	 */
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		FeaturesBlockValue replacement = new FeaturesBlockValue();

		replacement.id = this.id;
		replacement.index = index;
		replacement.maxLength = maxLength;
		if (this.features.isEmpty() ) {
			replacement.features = new ArrayList<Feature>(0);
		} else {
			// The list is copied, so later changes to this block do not alter the value being
			// serialized.
			replacement.features = new ArrayList<Feature>(this.features);

		}

		return replacement;
	}

	/**
	 * @exclude
	 * @deprecated
	 */
	@Deprecated
	public void restoreState(Object params) {
		FeaturesBlockValue paramsValue = (FeaturesBlockValue)params;
		id = paramsValue.id;
		index = paramsValue.index;
		maxLength = paramsValue.maxLength;
		features = paramsValue.features;
	}

}
