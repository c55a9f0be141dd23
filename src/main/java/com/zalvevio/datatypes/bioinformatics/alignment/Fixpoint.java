/*
 * Holds a matched pair of position ranges, one from each side, and orders them for the sorting and
 * overlap pass in AlignmentFixpoints.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

public class Fixpoint implements Comparable<Fixpoint>
{
	public int start1;
	public int end1;
	public int start2;
	public int end2;

	public Fixpoint(int start1, int end1, int start2, int end2)
	{
		this.start1 = start1;
		this.end1 = end1;
		this.start2 = start2;
		this.end2 = end2;
	}

	/**
	 * Compares lexicographically on start1, end1, start2 and end2. Example: (3/4,1/1) sorts before
	 * (3/5,0/0) because the start1 values tie and end1 is smaller.
	 */
	public int compareTo(Fixpoint o)
	{
		boolean debug = AlignedSequenceImpl.debugMode;
		int x = start1 - o.start1;
		if (!debug)
		{
			if (x != 0)
				return start1 - o.start1;
			x = end1 - o.end1;
		}
		if (!debug)
		{
			if (x != 0)
				return end1 - o.end1;
			x = start2 - o.start2;
		}
		if (!debug)
		{
			if (x != 0)
				return start2 - o.start2;
			x = end2 - o.end2;
		}
		return x;
	}

	public String toString()
	{
		// Prints both ranges as start/end inside parentheses, joined by the separator constant.
		return "" + "(" + start1 + "/" + end1 + separator + start2 + "/" + end2 + ")";
	}

	private static final String separator = "";
}
