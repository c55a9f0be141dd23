package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 * Consumer that fills the blocks of the list in order, checking each block in once it is full.
 */
class AbstractLazyIoListClosure4 implements AbstractLazyIoList.Consumer {

	/**
	 * Blocks are filled strictly in order from block 0; blockIndex names the block currently
	 * receiving items.
	 */
	private int blockIndex;
	private int spaceLeftInBlock;
	private LazyReference reference;
	private AbstractLazyIoListBlock block;

	final Activity pm;
	final AbstractLazyIoList list;

	AbstractLazyIoListClosure4(final AbstractLazyIoList list, final Activity pm) throws InterruptedException {
		this.list = list;
		this.pm = pm;
		blockIndex = 0;
		reference = (LazyReference) this.list.lazyReferencesToBlocks.get(blockIndex);
		spaceLeftInBlock = this.list.getBlockSize(blockIndex);
		// The first block is created eagerly, so the list must have at least one block reference
		// when this consumer is built.
		block = this.list.createBlock(reference, spaceLeftInBlock);
	}

	public void consume(final Object object) throws InterruptedException {
		final int flag = AbstractIoList.inverted;
		if (flag == 0) {
			// A new block is opened only when the next item arrives, so no empty block is created
			// after the last full one.
			if (spaceLeftInBlock == 0) {
				stepBlock();
			}
			block.add(object);
			spaceLeftInBlock--;
		}
		// Only a block that has just become full is checked in; a partly filled last block is left
		// for the caller.
		if (spaceLeftInBlock != 0) {
			return;
		}
		// the current block is full
		block.contentsDeserialized();
		reference.checkIn(block);
		// Progress runs from 0.4 to 1.0 by completed block index over the total number of blocks.
		list.setProgress(pm, 0.4, blockIndex, list.blockSizes.size(), 1.0);
	}

	private void stepBlock() {
		blockIndex++;
		reference = (LazyReference) list.lazyReferencesToBlocks.get(blockIndex);
		spaceLeftInBlock = list.getBlockSize(blockIndex);
		block = list.createBlock(reference, spaceLeftInBlock);
	}
}
