/*
 * Turns the inherited gap aligner into a local-alignment scorer by clamping cell scores at zero
 * and recording the highest cell seen. After each forward or backward row pass, trackMax scans the
 * computed rows. It stores the best score, with its row, column and state index, in the inherited
 * fields, and getMaxDirection exposes that state. computePath always throws an
 * IllegalArgumentException.
 */
package com.zalvevio.algorithms.alignment;

import java.util.Arrays;

public class MaxCellTracker
	extends LinearGapAligner
	implements MaxDirectionSource
{
	public MaxCellTracker(ProfileSource input, int gapOpen, int gapExtend)
	{
		super(input, gapOpen, gapExtend);
	}
	
	@Override
	protected void computeRowForward(
		final int start, final int end, final int gapState, int[][] previousRows,
		int[][] rows, int skip, boolean last)
	{
		super.computeRowForward(start, end, gapState, previousRows, rows, skip, last);
		trackMax(start, end, gapState, rows);
	}
	
	@Override
	protected void computeRowBackward(
		final int start, final int end, final int gapState, int[][] previousRows,
		int[][] rows, int skip, boolean last)
	{
		super.computeRowBackward(start, end, gapState, previousRows, rows, skip, last);
		trackMax(start, end, gapState, rows);
	}
	
	private void trackMax(int rowBegin, int rowEnd, int dir, int[][] rows)
	{
		// Only a strictly larger score replaces the best, so on ties the earliest scanned cell
		// (lowest row, then lowest column) is kept.
		for (int i = rowBegin; i <= rowEnd; i++)
		{
			for (int j = 0; j < getWidth(); j++)
			{
				if (rows[i][j] > bestScore)
				{
					bestScore = rows[i][j];
					bestJ = j;
					bestI = i;
					bestD = dir;
				}
			}
		}
	}
	
	@Override
	protected void fillForward(
		int i, int j, int[] diagonal,
		int[] left, int[] up, int[] result)
	{
		super.fillForward(i, j, diagonal, left, up, result);
		// local alignment: scores never drop below zero
		int[] row = result;
		// For example, a cell entry of -3 becomes 0, so a path can restart at any cell instead of
		// carrying a negative prefix.
		for (int k = 0; k < getWidth(); k++)
		{
			if (row[k] < 0)
				row[k] = 0;
		}
	}
	
	@Override
	protected void fillBackward(
		int i, int j, int[] diagonal,
		int[] left, int[] up, int[] result)
	{
		super.fillBackward(i, j, diagonal, left, up, result);
		int[] row = result;
		for (int k = 0; k < getWidth(); k++)
		{
			if (row[k] < 0)
				row[k] = 0;
		}
	}

	@Override
	public void computePath(
		int start, int beginTransition, int width, int endTransition,
		int offset, int extra)
	{
		throw new IllegalArgumentException(message);
	}
	
	private static final String message;
	
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 32;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		message = new String(chars).intern();
	}
	
	@Override
	protected void resetRow(int start, int[] row)
	{
		// Boundary rows start at zero, matching the clamp, so an alignment may begin at any
		// position without penalty.
		Arrays.fill(row, 0);
	}
	
	public int getMaxDirection()
	{
		return bestD;
	}
}
