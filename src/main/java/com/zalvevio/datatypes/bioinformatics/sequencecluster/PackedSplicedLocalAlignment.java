/*
 * Builds and holds a spliced alignment as an ordered array of child alignments on main
 * coordinates, plus separators giving the other-side offset where each child after the first
 * begins. The main constructor walks two parallel presence-flag arrays, cuts them into pieces at
 * main-coordinate boundaries, trims columns not shared by both sides and drops pieces left empty.
 * Other constructors deep-copy an instance or rebuild one from new children and separators.
 * writeReplace and restoreState carry children, separators, sequence and match count through a
 * value object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SplicedLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedSplicedLocalAlignmentImplValue;

import java.io.ObjectStreamException;

final class PackedSplicedLocalAlignment extends PackedScatteredLocalAlignment implements AlignmentView, SplicedLocalAlignment, Replaceable {

	PackedSplicedLocalAlignment() {}
	
	PackedSplicedLocalAlignment(final BasicSequence sequence, final int matchCount, final int mainStartPosition, final boolean[] mainFlag, 
			final int otherStartPosition, final boolean[] otherFlag, final int[] mainSizes, final int[] otherSizes) {
		super(sequence, matchCount);
		// Both flag arrays must begin and end with a present column; an empty flag array fails
		// here with ArrayIndexOutOfBoundsException.
		if (!mainFlag[0] || !mainFlag[mainFlag.length-1] || !otherFlag[0] || !otherFlag[otherFlag.length-1]) {
			throw new IllegalArgumentException(errorMessages[4]);
		}
		if (mainSizes == null || mainSizes.length == 0 || otherSizes == null || otherSizes.length == 0) {
			throw new IllegalArgumentException(errorMessages[3]);
		}
		if (mainSizes.length != otherSizes.length) {
			throw new IllegalArgumentException(errorMessages[1]);
		}
		BasicLocalAlignmentImpl[] childAlignments = new BasicLocalAlignmentImpl[mainSizes.length+1];
		int[] separators = new int[mainSizes.length];
		
		int mainPosition = mainStartPosition < 0 ? 0 : mainStartPosition;
		int otherPosition = otherStartPosition;
		int flagIndex = mainPosition < 0 ? -mainPosition : 0;
		int childAlignmentIndex = 0;
		int otherOffset = 0;
		
		for (int childIndex = 0; childIndex <= mainSizes.length; childIndex++) {
			// mainSizes entries are main-coordinate ends of pieces; the last piece has no end and
			// runs to the end of the flags.
			final int mainEnd = (childIndex < mainSizes.length) ? mainSizes[childIndex] : Integer.MAX_VALUE;
			final int otherSize = (childIndex < mainSizes.length) ? otherSizes[childIndex] : 0;
			if (otherSize < 0) {
				throw new IllegalArgumentException(errorMessages[0]);
			}

			// find the end of this piece by counting main residues up to mainEnd
			int endIndex = flagIndex;
			// Counts present main columns from mainPosition until mainEnd is reached, so endIndex
			// becomes the first flag column of the next piece.
			int mainCount = mainPosition;
			while (mainCount < mainEnd && endIndex < mainFlag.length) {
				if (mainFlag[endIndex]) mainCount++;
				endIndex++;
			}
			final int previousOtherOffset = otherOffset;
			for (int index = flagIndex; index < endIndex; index++) {
				if (otherFlag[index]) otherOffset++;
			}
			// otherOffset accumulates the other residues of all pieces so far; otherPosition is
			// otherStartPosition only in the first piece and 0 afterwards.
			otherOffset += otherPosition;

			// skip columns at the start that are not present in both
			while (flagIndex < endIndex && !(mainFlag[flagIndex] && otherFlag[flagIndex])) {
				if (mainFlag[flagIndex]) mainPosition++;
				if (otherFlag[flagIndex]) otherPosition++;
				flagIndex++;
			}
			// The untrimmed end is kept so trailing unshared columns are skipped, not handed to
			// the next piece.
			final int nextFlagIndex = endIndex;
			// trim columns at the end that are not present in both
			while (endIndex > flagIndex && !(mainFlag[endIndex-1] && otherFlag[endIndex-1])) {
				endIndex--;
			}
			final int scatterCount = endIndex - flagIndex;
			if (scatterCount > 0) {
				boolean[] newMainFlag = new boolean[scatterCount];
				boolean[] newOtherFlag = new boolean[scatterCount];
				System.arraycopy(mainFlag, flagIndex, newMainFlag, 0, scatterCount);
				System.arraycopy(otherFlag, flagIndex, newOtherFlag, 0, scatterCount);
				// Example: start 10, six all-present columns, mainSizes {13}, otherSizes {5}:
				// child 0 starts main 10, other 0, with three columns; child 1 starts main 18,
				// other 3, with separator 3.
				childAlignments[childAlignmentIndex] = new BasicLocalAlignmentImpl(mainPosition, newMainFlag, otherPosition + previousOtherOffset, newOtherFlag);
				if (childAlignmentIndex > 0) separators[childAlignmentIndex-1] = previousOtherOffset;
				childAlignmentIndex++;
			}
			// otherSizes entries add a jump on main coordinates between one piece's end and the
			// next piece's start.
			mainPosition = mainEnd + otherSize;
			otherPosition = 0;
			flagIndex = nextFlagIndex;
		}
		// Every piece lacking a shared column produces no child; at least one child must remain.
		if (childAlignmentIndex < 1) {
			throw new IllegalArgumentException(errorMessages[2]);
		}
		// Shrinks both arrays to the children actually built, keeping separators one shorter than
		// children.
		if (childAlignmentIndex < childAlignments.length) {
			final BasicLocalAlignmentImpl[] tmpArray = new BasicLocalAlignmentImpl[childAlignmentIndex];
			System.arraycopy(childAlignments, 0, tmpArray, 0, childAlignmentIndex);
			childAlignments = tmpArray;
			final int[] tmpArray2 = new int[childAlignmentIndex-1];
			if (childAlignmentIndex > 1) {
				System.arraycopy(separators, 0, tmpArray2, 0, childAlignmentIndex - 1);
			}
			separators = tmpArray2;
		}
		children = childAlignments;
		childSeparators = separators;
	}
	
	PackedSplicedLocalAlignment(final PackedSplicedLocalAlignment original) {
		// Deep copy: a new sequence from the factory and a new child per original child.
		super(FactoryManager.getInstance().getSequenceFactory().createBasicSequence(original.getBasicSequence()), original.getMultiMatchCount());
		children = new BasicLocalAlignmentImpl[original.getChildLocalAlignmentCount()];
		childSeparators = new int[children.length - 1];
		for (int i = 0; i < children.length; i++) {
			children[i] = new BasicLocalAlignmentImpl(original.getChildLocalAlignment(i));
		}
		int i=0;
		while (i < childSeparators.length) {
			 // Child k's separator sits at index k-1, the layout the main constructor builds, so
			 // lookups start at child 1.
			 childSeparators[i] = original.getChildLocalAlignmentSeparator(i+1);
			 i++;
		}
	}
	
	PackedSplicedLocalAlignment(final PackedSplicedLocalAlignment original, final BasicLocalAlignment[] newLocalAlignments, final int[] newChildSeparators) {
		super(original.sequence, original.multiMatchCount);
		children = getBasicLocalAlignmentImplArray(newLocalAlignments);
		// Shares the original's sequence and flags, but the separator array is cloned and the
		// result checked by validate.
		childSeparators = newChildSeparators.clone();
		validate(sequence, children, childSeparators);
		mainFlag = original.mainFlag;
		otherFlag = original.otherFlag;
	}

	@Override
	public ClusterMatch realign(final BasicLocalAlignment[] newLocalAlignments, final int[] newChildSeparators) {
		// Returns a new alignment and leaves this one as it was.
		return new PackedSplicedLocalAlignment(this, newLocalAlignments, newChildSeparators);
	}
	
	@Override
	public int getMainEndPosition() {
		return children[children.length-1].getMainEndPosition();
	}
	
	@Override
	public int getMainStartPosition() {
		return children[0].getMainStartPosition();
	}
	
	@Override
	public int setMainStartPosition(final int mainStartPosition) {
		final int oldMainStartPosition = getMainStartPosition();
		final int delta = mainStartPosition - oldMainStartPosition;
		for (BasicLocalAlignmentImpl child: children) {
			child.setMainStartPosition(child.getMainStartPosition() + delta);
		}
		return oldMainStartPosition;
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		// The value object receives this instance's arrays themselves, not copies.
		final PackedSplicedLocalAlignmentImplValue implValue = new PackedSplicedLocalAlignmentImplValue();
		implValue.children = this.children;
		implValue.childSeparators = this.childSeparators;
		implValue.sequence = this.sequence;
		implValue.multiMatchCount = this.multiMatchCount;
		return implValue;
	}
	
	@Override
	public void restoreState(Object o) {
		// Reverses writeReplace, casting each stored child back to BasicLocalAlignmentImpl.
		final PackedSplicedLocalAlignmentImplValue implValue = (PackedSplicedLocalAlignmentImplValue)o;
		this.children = new BasicLocalAlignmentImpl[implValue.children.length];
		for (int i = 0; i < implValue.children.length; i++) this.children[i] = (BasicLocalAlignmentImpl)implValue.children[i];
		this.childSeparators = implValue.childSeparators;
		this.sequence = (BasicSequence)implValue.sequence;
		this.multiMatchCount = implValue.multiMatchCount;
	}
	
	@Override
	public PackedSplicedLocalAlignment createObject() {
		return new PackedSplicedLocalAlignment(this);
	}
	
	// Strings are stored masked with a repeating five-value XOR key
	private static String decode(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 48;
					break;
			}
			// Each character is XORed with the key picked by its position modulo five.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Messages for the constructor's IllegalArgumentException cases, looked up by index.
	 */
	private static final String[] errorMessages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	}; 

}
