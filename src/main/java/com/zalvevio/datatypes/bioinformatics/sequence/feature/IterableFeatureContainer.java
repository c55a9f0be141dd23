/*
 * The per-range container contract that createContainer returns: the mutation operations from
 * FeatureMutator, plus counts and forward, ranged, capped and reverse feature iterators.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

interface IterableFeatureContainer extends FeatureMutator
{
	int size();
	int sizeInRange(
		int start,
		int end);
	Iterator<Feature> featureIterator(
		int start,
		int end,
		int maxNumberFeatures);
	Iterator<Feature> iterator();
	Iterator<Feature> iteratorInRange(int start, int end);
	Iterator<Feature> reverseIterator();
}
