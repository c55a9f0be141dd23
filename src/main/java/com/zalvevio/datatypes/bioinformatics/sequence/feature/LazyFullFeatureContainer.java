/*
 * A feature container whose per-range sub-containers keep their feature lists behind lazy
 * references that a global cache can hold. It acts as the lazy-reference user for all of those
 * lists: setLazyReferenceParent pushes it down every sub-container tree, and getLazyChildren
 * collects the lists that are currently lazy. Deleting a feature type first drops that tree's
 * lists from the global cache and only then lets the superclass delete. For serialization the
 * container is swapped for a LazyFullFeatureContainerValue, and restoreState reads one back.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LazyFullFeatureContainer extends AbstractFeatureContainer
implements LazyReferenceUser, PerishableReferencedObject,
Replaceable
{
	public LazyFullFeatureContainer(final int nodeSize)
	{
		super(nodeSize);
	}

	@Override
	protected IterableFeatureContainer createContainer(
	final int fromPosition,
	final int toPosition)
	{
		return new LazySubFeatureContainer(fromPosition, toPosition, this);
	}

	/**
	 * Fetches the root before the superclass runs, so the tree's cached lists are discarded while
	 * the tree can still be walked.
	 */
	@Override
	public boolean deleteFeaturesOfType(final String type)
	{
		final LazySubFeatureContainer rootContainer =
			(LazySubFeatureContainer) containers.get(type);
		discardFeaturesFromCache(rootContainer);
		return super.deleteFeaturesOfType(type);
	}

	/**
	 * Walks the tree depth first and discards each node's list, with its children, from the global
	 * cache; null nodes and leaves end the recursion.
	 */
	private void discardFeaturesFromCache(final LazySubFeatureContainer rootContainer)
	{
		if(rootContainer == null) return;
		GlobalLazyReferenceCache.getInstance()
			.discardDirtyWithChildren(rootContainer.featureList, null);

		if(!rootContainer.hasSubContainers())
		{
			return; //leaf
		}

		discardFeaturesFromCache((LazySubFeatureContainer)rootContainer.getLeft());
		discardFeaturesFromCache((LazySubFeatureContainer)rootContainer.getRight());
	}

	/**
	 * Transient, so it is null after deserialization until setLazyReferenceParent sets it again.
	 */
	transient LazyReference<?> lazyParent;

	public LazyReference<?> getLazyReferenceParent()
	{
		return lazyParent;
	}

	public void setLazyReferenceParent(final LazyReference<?> lazyReferenceParent)
	{
		// Same parent as before: skip walking every tree again.
		if(lazyParent == lazyReferenceParent) return;
		lazyParent = lazyReferenceParent;

		for(final Iterator iter = containers.values().iterator(); iter.hasNext();)
		{
			final LazySubFeatureContainer subContainer =
				(LazySubFeatureContainer) iter.next();
			// Hands this container, not the new parent, to every node of the tree as owner and as
			// user of its list.
			subContainer.setLazyFullFeatureContainer(this);
		}
	}

	/**
	 * A pre-order walk that visits every node, but adds a node's list only while that list is
	 * lazy.
	 */
	private void getSubContainerReferences(
	final List<LazyReference<?>> results,
	final IterableFeatureContainer container)
	{
		if(container == null) return;

		final LazySubFeatureContainer subContainer = (LazySubFeatureContainer) container;

		final ConditionalLazyReference<List<Feature>> lazyReference =
			subContainer.featureList;
		if(lazyReference.isLazy())
		{
			results.add(lazyReference); //We only add lazy references.
		}

		getSubContainerReferences(results, ((LazySubFeatureContainer) container).left);
		getSubContainerReferences(results, ((LazySubFeatureContainer) container).right);
	}

	public List<LazyReference<?>> getLazyChildren()
	{
		final List<LazyReference<?>> result = new ArrayList<LazyReference<?>>();
		//rootcontainers
		final Collection<IterableFeatureContainer>
			rootcontainers = containers.values();

		for(final IterableFeatureContainer rootcontainer : rootcontainers)
		{
			getSubContainerReferences(result, rootcontainer);
		}
		return result;
	}

	/**
	 * Returns <code>true</code> if this container holds no
	 * sub-containers.
	 */
	public boolean referenceIsEmpty()
	{
		return containers.isEmpty();
	}

	/**
	 * Casts to LazyFullFeatureContainerValue, so any other object throws a ClassCastException.
	 */
	public void restoreState(final Object map) throws ObjectStreamException
	{
		super.restoreFromValue((LazyFullFeatureContainerValue) map);
	}

	public Object writeReplace() throws ObjectStreamException
	{
		final LazyFullFeatureContainerValue result =
			new LazyFullFeatureContainerValue();
		super.writeToValue(result);
		return result;
	}

	/**
	 * Deletes one type at a time, so each tree's cache entries are dropped as well.
	 */
	public void cleanup()
	{
		for(final String type : getFeatureTypes())
		{
			deleteFeaturesOfType(type);
		}
	}
}
