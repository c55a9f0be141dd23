package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.List;

/**
 * Write operations shared by the editable container and by tree nodes.
 */
interface FeatureMutator
{
	/**
	 * Adds the <code>Feature</code> to the container of <code>Feature</code> objects.
	 * @param feature the Feature to be added.
	 */
	void addFeature(Feature feature);

	/**
	 * Remove a <code>Feature</code> from the container of <code>Feature</code> objects.
	 * @param feature the Feature to be deleted.
	 * @return true if a <code>Feature</code> was successfully removed.
	 */
	boolean removeFeature(Feature feature);

	/**
	 * The range variants take a feature list plus a second list, listOfUpdatedFeatures, and return
	 * a boolean result.
	 */
	boolean addFeaturesInRange(
		int start,
		int end,
		List<Feature> listOfFeatures,
		List<Feature> listOfUpdatedFeatures);

	boolean removeFeaturesInRange(
		int start,
		int end,
		List<Feature> listOfFeatures,
		List<Feature> listOfUpdatedFeatures);
}
