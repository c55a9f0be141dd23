/*
 * Implements a single-state score recurrence over the linear-space aligner's grid, with subclasses
 * supplying the cost of each move. Direction 0 is a diagonal step that also adds the input's
 * position score, direction 1 advances the row, and direction 2 advances the column. fillForward
 * and fillBackward take the maximum over whichever neighbours exist. nextStep repeats the backward
 * formulas to find which neighbour produced a cell's score.
 */
package com.zalvevio.algorithms.alignment;

public abstract class ScoreRecurrence
	extends LinearSpaceAligner
{
	public ScoreRecurrence(ProfileSource input)
	{
		super(input);
	}
	
	protected abstract int transitionCost(int i, int j, int direction);
	
	@Override
	protected void fillForward(
		int i, int j, int[] diagonal,
		int[] left, int[] up, int[] result)
	{
		// Starting at -536870912 (-2^29) rather than Integer.MIN_VALUE leaves room to add costs
		// without wrapping, and a cell with no neighbours keeps this value.
		int bestScore = -536870912;
		if (diagonal != null)
		{
			// Forward indices run one ahead of positions, so cell (i, j) scores positions i - 1
			// and j - 1, while fillBackward scores (i, j) itself.
			int s = transitionCost(i - 1, j - 1, 0) + diagonal[0] + 
				input.score(i - 1, j - 1);
			if (s > bestScore) {
				bestScore = s;
			}
		}
		if (up != null)
		{
			int s = transitionCost(i - 1, j, 1) + up[0];
			if (s > bestScore) {
				bestScore = s;
			}
		}
		if (left != null)
		{
			int s = transitionCost(i, j - 1, 2) + left[0];
			if (s > bestScore) {
				bestScore = s;
			}
		}
		result[0] = bestScore;
	}
	
	@Override
	protected void fillBackward(
		int i, int j, int[] diagonal,
		int[] left, int[] up, int[] result)
	{
		int bestScore = -536870912;
		if (diagonal != null)
		{
			int s = diagonal[0] + input.score(i, j) + transitionCost(i, j, 0);
			if (s > bestScore) {
				bestScore = s;
			}
		}
		if (up != null)
		{
			int s = up[0] + transitionCost(i, j, 1);
			if (s > bestScore) {
				bestScore = s;
			}
		}
		if (left != null)
		{
			int s = left[0] + transitionCost(i, j, 2);
			if (s > bestScore) {
				bestScore = s;
			}
		}
		result[0] = bestScore;
	}
	
	@Override
	protected LinearSpaceAligner.Cell nextStep(
		LinearSpaceAligner.Cell cell, int[] diagonal, int[] left,
		int[] up, int[] result)
	{
		if (diagonal != null)
		{
			int s = diagonal[0] + input.score(cell.row, cell.column) + transitionCost(cell.row, cell.column, 0);
			// Ties resolve in the order diagonal, up, left. The returned cell always has state 0,
			// and null means no neighbour reproduces the score.
			if (s == result[0]) {
				return new LinearSpaceAligner.Cell(cell.row + 1, cell.column + 1, 0);
			}
		}
		if (up != null)
		{
			int s = up[0] + transitionCost(cell.row, cell.column, 1);
			if (s == result[0]) {
				return new LinearSpaceAligner.Cell(cell.row + 1, cell.column, 0);
			}
		}
		if (left == null) {
			return null;
		}
		int s = left[0] + transitionCost(cell.row, cell.column, 2);
		if (s == result[0]) {
			return new LinearSpaceAligner.Cell(cell.row, cell.column + 1, 0);
		}
		return null;
	}
	
	@Override
	protected int getWidth()
	{
		return 1;
	}
}
