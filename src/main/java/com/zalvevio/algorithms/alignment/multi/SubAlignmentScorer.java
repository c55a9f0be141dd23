package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.algorithms.alignment.ProfileSource;

/**
 * A profile source that scores a sub-rectangle of another profile source by
 * shifting the row and column indexes by the given offsets.
 */
public class SubAlignmentScorer implements ProfileSource
{
	private ProfileSource scorer;
	private int rowOffset, rowEnd, columnOffset, columnEnd;

	public SubAlignmentScorer (ProfileSource profile, int rowOffset, int rowEnd, int columnOffset, int columnEnd)
	{
		scorer = profile;
		this.rowOffset = rowOffset;
		this.rowEnd = rowEnd;
		this.columnOffset = columnOffset;
		this.columnEnd = columnEnd;
	}

	public int score(int i, int i2)
	{
		return scorer.score(i + rowOffset, i2 + columnOffset);
	}

	public int getFirstLength()
	{
		return rowEnd - rowOffset;
	}

	public int getSecondLength()
	{
		return columnEnd - columnOffset;
	}

	public Object createAlignment2(int[] cols, boolean[][] gapsOrder)
	{
		return null;
	}

	public void setFirst(Object obj)
	{
		scorer.setFirst(obj);
	}

	public void setSecond(Object obj)
	{
		scorer.setSecond(obj);
	}

}
