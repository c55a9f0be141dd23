/*
 * Gives aligners the lengths of two inputs and scores for their position pairs, and builds the
 * final alignment from indices and gap flags.
 */
package com.zalvevio.algorithms.alignment;

public abstract interface ProfileSource
{
	public abstract int score(int i, int j);
	
	public abstract int getFirstLength();
	
	public abstract int getSecondLength();
	
	public abstract Object createAlignment2(int[] indices, boolean[][] gaps);
	
	public abstract void setFirst(Object first);
	
	public abstract void setSecond(Object second);
}
