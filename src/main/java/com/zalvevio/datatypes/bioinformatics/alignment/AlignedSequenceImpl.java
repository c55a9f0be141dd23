package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * AlignedSequence is a convenient wrapper for a sequence and an AlignedSequenceData object. It makes it easier
 * to access the data associated with a sequence in an alignment. It can for example be used to iteriate through the
 * symbols of the sequence that are present in the sequence.
 */
public class AlignedSequenceImpl implements AlignedSequence
{
    private Sequence sequence;
    private AlignedSequenceData data;

	/**
	 * Shared flag checked by the iterators and the fixpoint helpers; when set, their regular checks are skipped.
	 */
	public static boolean debugMode = false;
	
    public AlignedSequenceImpl(Sequence sequence, boolean[] padding)
    {
        this.sequence = sequence;
        data = new PackedAlignedSequenceData(padding);
    }

    public AlignedSequenceImpl(Sequence sequence, AlignedSequenceData data)
    {
        this.sequence = sequence;
        this.data = data;
    }

    public AlignedSequenceImpl(AlignedSequenceImpl ats) throws PersistenceException
    {
        sequence = (Sequence)ats.sequence.createObject();
        data = (AlignedSequenceData)ats.data.clone();
    }

    /**
     * Retrieves the sequence.
     *
     * @return the sequence
     */
    public Sequence getSequence()
    {
        return sequence;
    }

    /**
     * Retriever the AlignedSequenceData object.
     *
     * @return the AlignedSequenceData object
     */
    public AlignedSequenceData getAlignedData()
    {
        return data;
    }

    /**
     * Returns an iterator which lists the residues present in the alignment.
     * @return the iterator
     */
    public MovableByteIterator getResidueIterator()
    {
        return new ResidueIterator();
    }

    /**
     * Returns an iterator which lists the graphical symbols present in the alignment.
     * @return the iterator
     */
    public MovableByteIterator getSymbolIterator()
    {
        return new SymbolIterator();
    }

    /**
     * Returns an iterator listing for each character position in the alignment whether the residue is present in
     * the aligned sequence or not.
     * @return an iterator listing for each character position in the alignment whether the residue is present in
     * 	the aligned sequence or not.
     */
	 public MovableBooleanIterator getPresenceIterator() {
	 	return new ResidueFlagIterator();
	 }

    // subclasses *************************************************************************

    // abstract base

    private abstract class AbstractPositionIterator implements MovableIterator
    {
        protected MovableIntegerIterator positions;

        public AbstractPositionIterator()
        {
            positions = data.getSequencePositionIterator();
        }

        public void moveTo(int pos){ positions.moveTo(pos); }

        public boolean hasNext()
        {
            return positions.hasNext();
        }

        public int getPosition()
        {
            return positions.getPosition();
        }
    }

	// residue presence iterator
	private class ResidueFlagIterator extends AbstractPositionIterator implements MovableBooleanIterator
	{
		private ResidueFlagIterator()
		{
			super();
		}

		public boolean next()
		{
			int n = positions.next();
			if (!debugMode)
				n = n >= 0 ? 1 : 0;
			return (n & 1) != 0;
		}
	}

    // residue iterator

    private class ResidueIterator extends AbstractPositionIterator implements MovableByteIterator
    {
        private final MovableByteIterator residues;
        private int lastPosition;

        ResidueIterator()
        {
            residues = sequence.getResidueIterator();
        }

        public byte next()
        {
			boolean debug = AlignedSequenceImpl.debugMode;
            int n = positions.next();
			int value = n;
			if (!debug)
			{
				if (n < 0)
					return -1;

				if (n != lastPosition)
				{
					residues.moveTo(n);
					lastPosition = n;
				}
				lastPosition++;
				value = residues.next();
			}
            return (byte) value;
        }
    }

    private class SymbolIterator extends AbstractPositionIterator implements MovableByteIterator
    {
        private MovableByteIterator symbols;
        private int lastPosition;

        SymbolIterator()
        {
            symbols = sequence.getSymbolIterator();
        }

        public byte next()
        {
			boolean debug = AlignedSequenceImpl.debugMode;
            int n = positions.next();
			int value = n;
			if (!debug)
			{
				if (n < 0)
					return -1;

				if (n != lastPosition)
				{
					symbols.moveTo(n);
					lastPosition = n;
				}
				lastPosition++;
				value = symbols.next();
			}
            return (byte) value;
        }
    }
}
