package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 *
 * Link to be put inside a BlastOutputList to facilitate its LazyObject
 * handling.<br>
 *
 */
class BoListLazyReference extends LazyReference<ClcObjectIoList<BlastOutput>> {

	private static final long serialVersionUID = 4113344008307421313L;

	public BoListLazyReference(BlastOutputList blastOutputList,
			String blastDirectory) {
		super(blastOutputList, blastDirectory);
	}

	@Override
	public ClcObjectIoList<BlastOutput> createObject() {
		ClcObjectIoList<BlastOutput> list = new ClcObjectIoList<BlastOutput>(
				(BlastOutputList) getUser(), null, 3);
		list.setLazyReferenceParent(this);
		return list;
	}

	@Override
	public synchronized void setContextOn(ClcObjectIoList<BlastOutput> o)
			throws PersistenceExceptionUnchecked {
		o.setTransientContext((BlastOutputList) getUser(), null);
	}

	/**
	 * Checkout the list and set its transient context.
	 */
	@Override
	public synchronized ClcObjectIoList<BlastOutput> checkOut()
			throws PersistenceExceptionUnchecked {
		ClcObjectIoList<BlastOutput> list = null;
		list = super.checkOut();

		list.setTransientContext((BlastOutputList) getUser(), null);

		return list;

	}

	/**
	 * Checks out the list through the superclass and returns its size.
	 *
	 * @return number of entries in the list
	 */
	public int getSizeList() {
		ClcObjectIoList<BlastOutput> boList = super.checkOut();
		int s = boList.size();
		return s;
	}

}
