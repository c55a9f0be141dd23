package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;

import java.util.Iterator;
import java.util.Set;

public interface BeanFeatureTrackDataSource<B> extends TrackDataSource {

	/**
	 * Get type the feature beans supported by the data source.
	 * 
	 * @return see above.
	 */
	Class<B> getComponentType();

	/**
	 * Get the set of Feature types supported by the data source.
	 * 
	 * @return see above.
	 */
	Set<String> getFeatureTypes();
	
	/**
	 * Get the number of features supported by this source.
	 * 
	 * @return see above.
	 * 
	 * @throws UnsupportedOperationException if the number of features is not known.
	 */
	int getFeatureCount();

	/**
	 * Get the number of features of a given type supported by this source.
	 * 
	 * @param type the Feature type.
	 * 
	 * @return see above.
	 * 
	 * @throws UnsupportedOperationException if the number of features is not known.
	 */
	int getFeatureCount(String type);
	
	/**
	 * Get an iterator over the pairs (Feature, B) supported by this source.
	 * 
	 * @return see above.
	 */
	Iterator<Pair<Feature, B>> getFeatureIterator();

	/**
	 * Get an iterator over the pairs (Feature, B) supported by this source, with a given type.
	 * 
	 * @param type the Feature type.
	 * 
	 * @return see above.
	 */
	Iterator<Pair<Feature, B>> getFeatureIterator(String type);

	/**
	 * Get an iterator over the pairs (Feature, B) of given types and supported by this source and between the two positions.
	 * <p>
	 * A feature is included if this enclosed inside the interval
	 * defined by <code>start</code> and <code>end</code>.
	 * 
	 * @param type see above.
	 * @param start see above.
	 * @param end see above.
	 * 
	 * @return see above.
	 */
	Iterator<Pair<Feature, B>> getFeatureIterator(String type, int start, int end);
	
	/**
	 * Get an iterator over pair (Feature, B) supported by this source and between the two positions.
	 * 
	 * @param start see above.
	 * @param end see above.
	 * @param queryMask the query mask for selecting features.
	 * 
	 * @return an iterator of (Feature, B) elements.
	 * 
	 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource
	 */
	Iterator<Pair<Feature, B>> getFeatureIterator(int start, int end, int queryMask);

	/**
	 * Get number of features of given types supported by this source and between the two positions.
	 * 
	 * @param type see above.
	 * @param start see above.
	 * @param end see above.
	 * 
	 * @return see above.
	 * 
	 * @throws UnsupportedOperationException if the count is not known.
	 */
	int getFeatureCount(Set<String> type, int start, int end);

}
