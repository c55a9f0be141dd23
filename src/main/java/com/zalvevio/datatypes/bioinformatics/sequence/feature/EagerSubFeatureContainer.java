package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node holding its features in an ArrayList that is always in memory.
 */
class EagerSubFeatureContainer extends AbstractSubFeatureContainer
{
	protected List<Feature> features = new ArrayList<Feature>();

	public EagerSubFeatureContainer(final int start, final int end)
	{
		super(start, end);
	}

	/**
	 * Replaces this objects internal features with a copy of it.
	 */
	@Override
	protected void cloneFeatures()
	{
		// A new list, so callers holding the old one no longer share it.
		features = new ArrayList<Feature>(features);
	}

	/**
	 * Returns a newly created list, separate in memory
	 * from the objects internal features, which
	 * contains the same features.
	 */
	@Override
	protected List<Feature> getFeaturesLocalClone()
	{
		return new ArrayList<Feature>(features);
	}

	/**
	 * Returns a reference to the internal features of this object.
	 */
	@Override
	protected List<Feature> getFeaturesLocal()
	{
		return features;
	}

	/**
	 * Removes references to features managed locally by this instance.
	 */
	@Override
	protected void deleteContainer()
	{
		// Replaced rather than cleared, so lists already handed out keep their contents.
		features = new ArrayList<Feature>();
	}

	/**
	 * Adds the specified feature to this containers own features.
	 */
	@Override
	protected void addFeatureLocal(final Feature newFeature)
	{
		features.add(newFeature);
	}

	/**
	 * Adds the specified collection of feature to this containers own features.
	 */
	@Override
	protected void addFeaturesLocal(final List<Feature> newFeatures)
	{
		features.addAll(newFeatures);
	}

	/**
	 * Removes the specified feature to this containers own features.
	 * Returns true if a feature was successfully removed,
	 * false otherwise.
	 */
	@Override
	protected boolean deleteFeatureLocal(final Feature featureToRemove)
	{
		return features.remove(featureToRemove);
	}

	/**
	 * Removes all features to this containers own features.
	 */
	@Override
	protected void deleteAllFeatures()
	{
		// Clears in place, which callers holding the list from getFeaturesLocal will see.
		features.clear();
	}

	@Override
	protected AbstractSubFeatureContainer createNewContainer(
	final int startPosition,
	final int endPosition)
	{
		return new EagerSubFeatureContainer(startPosition, endPosition);
	}
}
