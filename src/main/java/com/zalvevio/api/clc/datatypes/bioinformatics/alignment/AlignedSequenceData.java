/*
 * Contract for sources of alignment data. Implementations supply a length, residue flags for a
 * range, iterators over positions, a mapping from alignment to sequence positions, and replacement
 * of a range of positions.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.UndoableEdit;

/**
 * A generic interface defining objects that may supply alignment data.
 *
 */
public interface AlignedSequenceData extends Cloneable{
	public int getLength();
	public boolean[] getResidues(int startAlignPosition, int length);
	public IntegerIterator getAlternatingResidueGapCountIterator();
	public MovableIntegerIterator getSequencePositionIterator();
	public int getSequencePosition(int alignPosition);
	/**
	 * The returned Swing UndoableEdit lets a caller revert this replacement.
	 */
	public UndoableEdit replacePositions(int start, int count, boolean[] residues);
	public Object clone();
}
