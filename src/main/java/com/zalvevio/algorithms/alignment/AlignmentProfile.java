/*
 * Scores columns of one alignment against columns of another, for profile-to-profile alignment.
 * setFirst precomputes, for each column of the first alignment, the summed substitution-matrix
 * rows of its residues. score then adds the entries picked out by the residues in a column of the
 * second alignment and divides by the product of both sequence counts. Both setters also flag
 * columns in which at least a fifth of the entries are gaps. setFirst must run before setSecond,
 * because the second pass reads the alphabet size that the first stores, and score needs both to
 * have run.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

public class AlignmentProfile
	implements ProfileSource
{
	protected Alignment firstAlignment = null;
	protected Alignment secondAlignment = null;
	protected int[][] substitutionMatrix;
	/**
	 * One row per first-alignment column and one entry per symbol, plus an extra last index; entry
	 * [i][j] is the sum of substitutionMatrix[b][j] over the non-gap residues b in column i.
	 */
	protected int[][] profileCounts;
	protected boolean[] firstGapColumns;
	protected boolean[] secondGapColumns;
	/**
	 * The number of residue pairs between the two alignments; it stays zero until both setters
	 * have run.
	 */
	private int normalizer = 0;
	private int secondSequenceCount = 0;
	private byte alphabetSize = 0;
	
	public AlignmentProfile(int[][] m)
	{
		this.substitutionMatrix = m;
	}
	
	public void setFirst(Object o)
	{
		this.firstAlignment = ((Alignment)o);
		int rows = this.firstAlignment.getLength();
		this.alphabetSize = this.firstAlignment.getSequence(0).getAlphabet().size();
		this.profileCounts = new int[rows][this.alphabetSize + 1];
		this.firstGapColumns = new boolean[rows];
		int count = this.firstAlignment.getSequenceCount();
		for (int i = 0; i < rows; i++)
		{
			int gapColumn = 0;
			int[] symbolCounts = new int[this.alphabetSize];
			for (int s = 0; s < count; s++)
			{
				byte b = this.firstAlignment.getResidueIndexAt(s, i);
				if (b < 0)
				{
					gapColumn++;
					continue;
				}
				// Indices past the alphabet are clamped onto the extra last index, so that index
				// must also be a valid row of the substitution matrix.
				if (b > this.alphabetSize) {
					b = this.alphabetSize;
				}
				if (b < this.alphabetSize) {
					symbolCounts[b] += 1;
				}
				for (int j = 0; j <= this.alphabetSize; j++)
				{
					this.profileCounts[i][j] += this.substitutionMatrix[b][j];
				}
			}
			// a column is a gap column when at least a fifth of its entries are gaps
			if (gapColumn * 5 >= count) {
				// With 7 sequences, 2 gaps give 10 >= 7 and flag the column, while 1 gap gives 5 <
				// 7 and does not.
				this.firstGapColumns[i] = true;
			}
		}
		updateNormalizer();
	}
	
	public void setSecond(Object o)
	{
		this.secondAlignment = ((Alignment)o);
		int rows = this.secondAlignment.getLength();
		this.secondGapColumns = new boolean[rows];
		int count = this.secondAlignment.getSequenceCount();
		for (int i = 0; i < rows; i++)
		{
			int gapColumn = 0;
			int[] symbolCounts = new int[this.alphabetSize];
			for (int s = 0; s < count; s++)
			{
				byte b = this.secondAlignment.getResidueIndexAt(s, i);
				if (b < 0)
				{
					gapColumn++;
					continue;
				}
				if (b < this.alphabetSize) {
					symbolCounts[b] += 1;
				}
			}
			if (gapColumn * 5 >= count) {
				this.secondGapColumns[i] = true;
			}
		}
		this.secondSequenceCount = this.secondAlignment.getSequenceCount();
		updateNormalizer();
	}
	
	private void updateNormalizer()
	{
		if (this.firstAlignment == null) {
			return;
		}
		if (this.secondAlignment == null) {
			return;
		}
		this.normalizer = (this.firstAlignment.getSequenceCount() * this.secondSequenceCount);
	}
	
	public int getFirstLength()
	{
		return this.firstAlignment.getLength();
	}
	
	public int getSecondLength()
	{
		return this.secondAlignment.getLength();
	}
	
	public int score(int i, int j)
	{
		int sum = 0;
		for (int s = 0; s < this.secondSequenceCount; s++)
		{
			byte symbol = this.secondAlignment.getResidueIndexAt(s, j);
			if (symbol < 0) {
				continue;
			}
			if (symbol > this.alphabetSize) {
				symbol = this.alphabetSize;
			}
			sum += this.profileCounts[i][symbol];
		}
		// This is the rounded mean over all residue pairs: with 3 and 2 sequences, a sum of 17
		// over 6 pairs gives 2.83, which rounds to 3. Gaps in column j add nothing to the sum but
		// still count in the divisor.
		return (int)Math.round((double)sum / this.normalizer);
	}
	
	public Object createAlignment2(int[] indices, boolean[][] gaps)
	{
		// The two input alignments are passed in first, second order, matching the indices and gap
		// rows.
		return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Alignment[] { this.firstAlignment, this.secondAlignment }, indices, gaps);
	}
	
	public boolean isFirstGapColumn(int j)
	{
		return this.firstGapColumns[j];
	}
	
	public boolean isSecondGapColumn(int j)
	{
		return this.secondGapColumns[j];
	}
}
