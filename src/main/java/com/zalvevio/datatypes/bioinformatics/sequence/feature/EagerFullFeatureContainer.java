/*
 * A full feature container whose per-range sub-containers are EagerSubFeatureContainer instances
 * that keep features in plain in-memory lists.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

public class EagerFullFeatureContainer extends AbstractFeatureContainer
{
	public EagerFullFeatureContainer(final int nodeSize)
	{
		super(nodeSize);
	}

	@Override
	protected IterableFeatureContainer createContainer(
	final int fromPosition,
	final int toPosition)
	{
		return new EagerSubFeatureContainer(fromPosition, toPosition);
	}

	/**
	 * Does nothing, unlike the lazy container's cleanup, which deletes every feature type.
	 */
	public void cleanup()
	{
		return;
	}
}
