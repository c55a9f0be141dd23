package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * This class enables use of the linear-space aligners for
 * profile-alignments - e.g. alignments of two alignments. In this setup
 * the individual cells correspond to columns in the two alignments and
 * the score is the average of the scores across the
 * individual members of an aligned column in either of the input.
 */

public class ColumnScorer implements ProfileSource
{

protected Alignment firstAlignment=null;
protected Alignment secondAlignment=null;
protected int[][] substitutionMatrix;
/**
 * Constructor.
 * @param matrix A score-matrix to use
 */
public ColumnScorer(int[][] matrix)
{
	substitutionMatrix = matrix;
}
/**
 * Implementation of the <code>setFirst</code> method from the ProfileSource
 * interface.
 */
public void setFirst(Object obj)
{
	firstAlignment = (Alignment)obj;
}
/**
 * Implementation of the <code>setSecond</code> method from the ProfileSource
 * interface.
 */
public void setSecond(Object obj)
{
	secondAlignment= (Alignment) obj;
}
/**
 * Implementation of the <code>getFirstLength</code> method from the ProfileSource
 * interface.
 */
public int getFirstLength()
{
	return firstAlignment.getLength();
}
/**
 * Implementation of the <code>getSecondLength</code> method from the ProfileSource
 * interface.
 */
public int getSecondLength()
{
	return secondAlignment.getLength();
}
 /**
 * Implementation for the <code>score</code> method from the 
 * <code>ProfileSource</code> interface.
 *
 * @param row 	The row-number of the scored cell
 * @param col	The column-number of the scored cell
 * 
 * @return The score for using row and column from the two aligned alignments
 */
public int score(int row, int col)
{
	int[] seqNums1=firstAlignment.getSequencePositions(row);
	int[] seqNums2=secondAlignment.getSequencePositions(col);
	Alphabet alpha2=secondAlignment.getSequence(0).getAlphabet();
	byte syms=alpha2.size();
	int sum=0;
	for(int a=0;a<seqNums1.length;a++)
	{
		// gap positions (below zero) use the symbol index syms
		byte aSym=syms;
	
		if (seqNums1[a]>=0 && (aSym=alpha2.getSynonym(
					 firstAlignment.getSequence(a).getSymbolIndexAt(seqNums1[a])
									)) > syms)
					 aSym=syms;
		for(int b=0;b<seqNums2.length;b++)
		{
			byte bSym=syms;
			int score=0;
			if (seqNums2[b]<0) score=substitutionMatrix[aSym][syms];
			else
			{ 
				if ((bSym=alpha2.getSynonym(
					 secondAlignment.getSequence(b).getSymbolIndexAt(seqNums2[b])
									)) > syms)
					 bSym=syms;
				score=substitutionMatrix[aSym][bSym];
			}
			sum+=score;
		}
	}
	sum/=seqNums2.length*seqNums1.length;
	return sum;
}
/**
 * Constructs a new alignment from the two contained alignments and the specified
 * columns.
 *
 * @param cols Indexes for the columns to use. The i'th element uses the i'th
 *		element of the used aligner.
 * @return A new instance of the <code>Alignment</code> class
 */
public Object createAlignment2(int[] cols, boolean[][]gaps)
{
	return FactoryManager.getInstance().getAlignmentFactory().createAlignment( 
				new Alignment[] { firstAlignment,secondAlignment },
				cols, gaps);
}
}
