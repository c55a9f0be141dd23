/*
 * Gives the score recurrence a fixed cost per move: direction 0 (diagonal) costs nothing, and
 * every other direction costs the gap penalty.
 */
package com.zalvevio.algorithms.alignment;

public class LinearGapRecurrence
	extends ScoreRecurrence
{
	private int gapPenalty;
	
	public LinearGapRecurrence(ProfileSource input, int gap)
	{
		super(input);
		this.gapPenalty = gap;
	}
	
	@Override
	protected int transitionCost(int i, int j, int dir)
	{
		if (dir == 0) {
			return 0;
		}
		return gapPenalty;
	}
}
