package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * AlignedSequence is a convenient wrapper for a sequence and an AlignedSequenceData object. It makes it easier
 * to access the data associated with a sequence in an alignment. It can for example be used to iteriate through the
 * symbols of the sequence that are present in the sequence.
 */
public interface AlignedSequence
{
	/**
	 * Retrieves the sequence.
	 *
	 * @return the sequence
	 */
	Sequence getSequence();

	/**
	 * Retriever the AlignedSequenceData object.
	 *
	 * @return the AlignedSequenceData object
	 */
	AlignedSequenceData getAlignedData();

	/**
	 * Returns an iterator which lists the residues present in the alignment.
	 * @return the iterator
	 */
	MovableByteIterator getResidueIterator();
	
	/**
	 * Returns an iterator which lists the graphical symbols present in the alignment.
	 * @return the iterator
	 */
	MovableByteIterator getSymbolIterator();

	/**
	 * Returns an iterator listing for each character position in the alignment whether the residue is present in
	 * the aligned sequence or not.
	 * @return an iterator listing for each character position in the alignment whether the residue is present in
	 * 	the aligned sequence or not.
	 */
	public MovableBooleanIterator getPresenceIterator();
}
