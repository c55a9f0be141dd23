/*
 * Supplies lazily backed containers through FeatureContainerFactory; each call builds a new
 * LazyFullFeatureContainer with the given node size.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;

public class LazyFeatureContainerFactory implements FeatureContainerFactory
{
	public FeatureContainer createFeatureContainer(final int nodeSize)
	{
		return new LazyFullFeatureContainer(nodeSize);
	}
}
