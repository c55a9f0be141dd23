/*
 * Blends two profile sources into one whose cell score is their weighted sum, rounded to the
 * nearest integer. Lengths and alignment building come from the first source alone, while setFirst
 * and setSecond reach both sources so they score the same inputs.
 */
package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.ProfileSource;

public class WeightedAlignmentScorer implements ProfileSource
{
	private ProfileSource first, second;
	private double firstWeight, secondWeight;

	public WeightedAlignmentScorer(ProfileSource first, double firstWeight, ProfileSource second, double secondWeight)
	{
		this.first = first;
		this.firstWeight = firstWeight;
		this.second = second;
		this.secondWeight = secondWeight;
	}


	public int score(int i, int i2)
	{
		// For example, scores 10 and 3 with both weights 0.5 give 6.5, which rounds to 7.
		return (int)Math.round(first.score(i, i2) * firstWeight + second.score(i, i2) * secondWeight);
	}

	public int getFirstLength()
	{
		return first.getFirstLength();
	}

	public int getSecondLength()
	{
		return first.getSecondLength();
	}

	public Object createAlignment2(int[] ints, boolean[][] booleans)
	{
		return first.createAlignment2(ints, booleans);
	}

	public void setFirst(Object o)
	{
		first.setFirst(o);
		second.setFirst(o);
	}

	public void setSecond(Object o)
	{
		first.setSecond(o);
		second.setSecond(o);
	}
}
