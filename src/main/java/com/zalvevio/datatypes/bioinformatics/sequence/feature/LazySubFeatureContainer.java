package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazySubFeatureContainerValue;
import com.zalvevio.datatypes.bioinformatics.sequence.FeatureLimits;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tree node whose own feature list is reached only through checkOut and checkIn on a conditional
 * lazy reference.
 */
public class LazySubFeatureContainer extends AbstractSubFeatureContainer
implements Replaceable, SizeEstimateable
{
	private final static long serialVersionUID = 4671669126227293842L;

	private static final class FeatureListLazyReference
	extends ConditionalLazyReference<List<Feature>>
	{
		private final static long serialVersionUID = 1L;

		FeatureListLazyReference(final LazyReferenceUser user, final String uniqueId)
		{
			super(user, uniqueId);
		}

		FeatureListLazyReference(final LazyReferenceUser user,
		final String uniqueId, final int referenceObjectId, final boolean eager,
		final List<Feature> objectToStore)
		{
			super(user, uniqueId, referenceObjectId, eager, objectToStore);
		}

		@Override
		protected List<Feature> createObject()
		{
			// An absent list is created as an empty LazyFeatureBlock, initial capacity 10.
			return new LazyFeatureBlock(10);
		}

		/** Lists holding at least minBlockSize features are
		 * handled lazily.
		 */
		protected boolean handleLazily(final List<Feature> reference)
		{
			final int minBlockSize = FeatureLimits.minBlockSize;

			// Null counts as size 0; with minBlockSize 5, a list of 5 goes lazy and a list of 4
			// stays in memory.
			return !
				(
					minBlockSize >
					(reference == null ? 0 : reference.size())
				);
		}
	}

	protected ConditionalLazyReference<List<Feature>> featureList;
	private transient LazyFullFeatureContainer parent = null;

	public int getEstimatedSizeInBytes()
	{
		int featureContainersSizeEstimate = 0;

		final List<Feature> clist;
		// Id 0 and lazy lists are skipped, so estimating never forces a list into memory.
		if(featureList.getId() == 0) {
			clist = null;
		} else if(featureList.isLazy()) {
			clist = null;
		} else {
			clist = featureList.checkOut();
		}
		if(clist instanceof LazyFeatureBlock) {
			featureContainersSizeEstimate =
				((LazyFeatureBlock)clist).getEstimatedSizeInBytes();
		}
		else if(clist != null) {
			for(final Feature currentFeature : clist) {
				featureContainersSizeEstimate +=
					currentFeature.getEstimatedSizeInBytes();
			}
		}

		// One object overhead for the list itself, plus the feature sizes.
		return
			SizeUnit.OBJECTS.toBytes(1) +
				//the features clist object
			featureContainersSizeEstimate
			;
	}

	void setLazyFullFeatureContainer(final LazyFullFeatureContainer parent)
	{
		this.parent = parent;
		// Children are reached only when both exist, since left and right are used together.
		if(hasSubContainers())
		{
			((LazySubFeatureContainer)getLeft())
				.setLazyFullFeatureContainer(parent);
			((LazySubFeatureContainer)getRight())
				.setLazyFullFeatureContainer(parent);
		}
		// The reference must report to the new parent as well, or swap-outs would go to the old
		// user.
		featureList.setUser(parent);
	}

	public LazySubFeatureContainer(
	final int start,
	final int end,
	final LazyFullFeatureContainer parent)
	{
		super(start, end);
		this.parent = parent;
		// Each node receives a fresh unique id, which keeps its cached list apart from every other
		// node's.
		featureList = new FeatureListLazyReference(parent, LazyReference.getNewUniqueId());
	}

	/**
	 * Replaces this objects internal listOfFeatures with a copy
	 * of it, held in a new LazyFeatureBlock.
	 */
	@Override
	protected void cloneFeatures()
	{
		final List<Feature> clist = featureList.checkOut();
		// Checking in a copy detaches this node from any list it shares with another.
		featureList.checkIn(new LazyFeatureBlock(clist));
	}

	/**
	 * Returns a reference to the internal listOfFeatures of this object.
	 */
	@Override
	protected List<Feature> getFeaturesLocal()
	{
		return featureList.checkOut();
	}

	/**
	 * Returns a newly created list, separate in memory
	 * from the objects internal listOfFeatures, which
	 * contains the same features.
	 */
	@Override
	protected List<Feature> getFeaturesLocalClone()
	{
		// Copies right after checkOut, so edits to the returned list never reach the stored one.
		return new ArrayList<Feature>(featureList.checkOut());
	}

	/**
	 * Removes references to features managed locally by this instance.
	 */
	@Override
	protected void deleteContainer()
	{
		// Stores an empty block rather than null, so later checkOut calls get a usable list.
		featureList.checkIn(new LazyFeatureBlock(0));
	}

	/**
	 * Adds the specified feature to this containers own listOfFeatures.
	 * Will force the internal listOfFeatures to be in memory.
	 */
	@Override
	protected void addFeatureLocal(final Feature newFeature)
	{
		// Every mutation checks the list back in so the reference sees the change before it can
		// swap out.
		final List<Feature> clist = featureList.checkOut();
		clist.add(newFeature);
		featureList.checkIn(clist);
	}

	/**
	 * Adds the specified collection of feature to this containers own listOfFeatures.
	 * Will force the internal listOfFeatures to be in memory.
	 */
	@Override
	protected void addFeaturesLocal(final List<Feature> newFeatures)
	{
		final List<Feature> clist = featureList.checkOut();
		clist.addAll(newFeatures);
		featureList.checkIn(clist);
	}

	/**
	 * Removes the specified feature to this containers own listOfFeatures.
	 * Will force the internal listOfFeatures to be in memory.
	 * Returns true if a feature was successfully removed,
	 * false otherwise.
	 */
	@Override
	protected boolean deleteFeatureLocal(final Feature featureToRemove)
	{
		final List<Feature> clist = featureList.checkOut();
		final boolean result = clist.remove(featureToRemove);
		featureList.checkIn(clist);
		return result;
	}

	/**
	 * Removes all features to this containers own listOfFeatures.
	 * Will force the internal listOfFeatures to be in memory.
	 */
	@Override
	protected void deleteAllFeatures()
	{
		final List<Feature> clist = featureList.checkOut();
		clist.clear();
		featureList.checkIn(clist);
	}

	@Override
	protected AbstractSubFeatureContainer createNewContainer(
	final int startPosition,
	final int endPosition)
	{
		return new LazySubFeatureContainer(startPosition, endPosition, parent);
	}



	public void restoreState(final Object map) throws ObjectStreamException
	{
		final LazySubFeatureContainerValue values =
			(LazySubFeatureContainerValue) map;

		super.restoreFromValue(values);
		if(values.featureList_eager != null)
		{
			// Restored plain lists are wrapped so the stored list is always a LazyFeatureBlock.
			if(!(values.featureList_eager instanceof LazyFeatureBlock))
			{

				values.featureList_eager =
					new LazyFeatureBlock(values.featureList_eager); //wrap plain lists in a LazyFeatureBlock
			}
		}

		// Rebuilt with the restored ids; parent is transient and stays null here until
		// setLazyFullFeatureContainer runs.
		featureList =
			new FeatureListLazyReference(
				parent,
				values.featureList_uniqueId,
				values.featureList_objId,
				values.featureList_isEager,
				values.featureList_eager);
	}


	/**
	 * Returns a value object holding the state of this container,
	 * to be written to the stream in its place.
	 * @return the object to be written instead of this one
	 */
	public Object writeReplace() throws ObjectStreamException
	{
		final LazySubFeatureContainerValue result =
			new LazySubFeatureContainerValue();
		super.writeToValue(result);
		result.featureList_objId = featureList.getId();
		result.featureList_uniqueId = featureList.getUniqueId();
		// Only in-memory lists are written inline; lazy ones are written as ids alone.
		if(!featureList.isLazy())
		{
			result.featureList_isEager = true;
			// Id 0 has no stored list, so null is written instead of forcing a checkOut.
			if(featureList.getId() == 0)
			{
				result.featureList_eager = null;
			}
			else
			{
				result.featureList_eager = featureList.checkOut();
			}
		}
		return result;
	}
}
