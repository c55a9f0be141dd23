/*
 * Scores two single sequences position by position by looking up their symbol indices in a
 * substitution matrix. Each setter reads its sequence's symbols, resolves synonyms through the
 * alphabet and clamps out-of-range indices. The resulting arrays set the lengths and drive score.
 * Results go through the shared alignment factory with the two sequences in first, second order.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public class SequenceProfile
	implements ProfileSource
{
	protected Sequence firstSequence = null;
	protected Sequence secondSequence = null;
	protected int[][] substitutionMatrix;
	protected byte[] firstSymbols = null;
	protected byte[] secondSymbols = null;
	
	public SequenceProfile(int[][] m)
	{
		this.substitutionMatrix = m;
	}
	
	public void setFirst(Object s)
	{
		this.firstSequence = ((Sequence)s);
		this.firstSymbols = clampSymbols(this.firstSequence);
	}
	
	public void setSecond(Object s)
	{
		this.secondSequence = ((Sequence)s);
		this.secondSymbols = clampSymbols(this.secondSequence);
	}
	
	private byte[] clampSymbols(Sequence s)
	{
		Alphabet t = s.getAlphabet();
		byte size = t.size();
		byte[] symbols = s.getSymbols();
		t.resolveSynonyms(symbols);
		// unknown and out-of-range symbols map to the extra "any" index
		for (int i = 0; i < symbols.length; i++)
		{
			// For example, with an alphabet of size 20, both -1 and 25 become 20, while 20 itself
			// is kept, so the matrix needs size + 1 rows and columns.
			if ((symbols[i] < 0) || (symbols[i] > size)) {
				symbols[i] = size;
			}
		}
		return symbols;
	}
	
	public int getFirstLength()
	{
		return this.firstSymbols.length;
	}
	
	public int getSecondLength()
	{
		return this.secondSymbols.length;
	}
	
	public int score(int i, int j)
	{
		return this.substitutionMatrix[this.firstSymbols[i]][this.secondSymbols[j]];
	}
	
	public Object createAlignment2(int[] indices, boolean[][] gaps)
	{
		return FactoryManager.getInstance().getAlignmentFactory().createAlignment(new Sequence[] { this.firstSequence, this.secondSequence }, indices, gaps);
	}
	
	public static int controlFlag;
}
