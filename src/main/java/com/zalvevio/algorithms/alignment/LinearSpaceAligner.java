/*
 * Scores and traces alignments of the two sequences held by a ProfileSource, while subclasses
 * supply the per-cell recurrence through fillForward, fillBackward, nextStep and getWidth.
 * findOptimum runs a forward pass and a backward pass, each with two alternating column buffers,
 * and adds their results where they meet to find the best crossing row and state. computePath
 * instead keeps every column of a block and traces a path through it. Bands set with setBounds
 * limit which rows each column visits, and each pass reports progress and returns early once
 * shouldStop is true.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentBand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class LinearSpaceAligner extends AbstractProgressMeasurable implements AlignmentAlgorithm2 {

	/**
	 * Shared with subclasses; the sequence lengths read from it size the buffers and the band
	 * arrays.
	 */
	protected ProfileSource input;
	
	/**
	 * Row and column of each traced cell, filled by computePath and null until it runs.
	 */
	private int[] pathI;
	private int[] pathJ;
	
	/**
	 * Per column j, from 0 through the second length, the lowest and highest row the bands allow;
	 * null means no band limit, and then every band check below is skipped.
	 */
	private int[]   minBounds = null,
				    maxBounds = null;
	
	
	public LinearSpaceAligner(ProfileSource input) {
		this.input = input;
	}
	
	public ProfileSource getInput() {
		return input;
	}

	public void addTrace(Object trace) {
		input.setFirst(trace);
	}

	public void addLog(Object log) {
		input.setSecond(log);
	}

	
	/**
	 * A null list clears the bands. Each band fills the columns from the previous band's start to
	 * its own end, beginning from an all-zero band and ending with a closing band built from both
	 * input lengths.
	 */
	public void setBounds(List<AlignmentBand> aBounds) {

		if (aBounds == null) {
			minBounds = null;
			maxBounds = null;
			return;
		}

		//
		// min_bound = first row number where this band contains column j
		// max_bound = last row number where this band contains column j
		//
		minBounds = new int[input.getSecondLength() + 1];
		maxBounds = new int[input.getSecondLength() + 1];

		AlignmentBand prevBand = new AlignmentBand(0, 0, 0, 0);
		for (AlignmentBand band : aBounds) {
			fillBounds(prevBand, band);
			prevBand = band;
		}
		fillBounds(prevBand, new AlignmentBand(input.getFirstLength(), input.getFirstLength(), input.getSecondLength(), input.getSecondLength()));					
	}

	private void fillBounds(AlignmentBand prevBand, AlignmentBand band) {
		// Every column in the span takes the new band's end row as its maximum, but only columns
		// past the previous band's end take the previous band's start row as their minimum; e.g.
		// if the previous band covers columns 0..2 and the new one ends at 5, only columns 3 to 5
		// get new minimums.
		for (int j = prevBand.start2; j <= band.end2; j++) {
			if (j > prevBand.end2)
				minBounds[j] = prevBand.start1;
			maxBounds[j] = band.end1;
		}
	}

	/**
	 * One entry of getWidth scores per row, one score per state, so getWidth must already be valid
	 * when this runs.
	 */
	private int[][] allocateMatrix(int s) {
		int[][] D = new int[s][];
		for (int i = 0; i < s; i++) 
			D[i] = new int[getWidth()];
		return D;
	}

	abstract protected void fillForward(int startRow, int startCol, int[] v0, int[] h, int[] newV, int[] newH);
	
	abstract protected void fillBackward(int endRow, int endCol, int[] v0, int[] h, int[] newV, int[] newH);
	
	abstract protected Cell nextStep(Cell prevCell, int[] up, int[] left, int[] diag, int[] nowC);
	
	abstract protected int getWidth();
	
	/**
	 * Results of the latest findOptimum: best summed score, its row, its state and the meeting
	 * column in bestD; computePath also sets bestScore.
	 */
	protected int    bestScore,
					 bestI,
					 bestD,
					 bestJ;
	
	public int findOptimum(int startRow, int endRow, int startCol, int endCol, 
			               int endOff, int startOff, int startColForward) {
		
		bestScore = Integer.MIN_VALUE;

		// The forward pass fills the first half of the progress range and the backward pass the
		// second half.
		int[][] v = forwardPass(startRow, endRow, startCol, endCol, startColForward, 0, 0.5);
		if (shouldStop())
			return Integer.MIN_VALUE;

		int[][] vn = backwardPass(startRow, startColForward, endCol, endOff, startOff, 0.5, 1);
		if (shouldStop())
			return Integer.MIN_VALUE;

		int max = Integer.MIN_VALUE;
		int index1 = 0;
		int index2 = 0;
		int leftSeq = startRow;
		int rightSeq = endCol;
		
		// Only rows that the band allows in the meeting column are candidates.
		if (minBounds != null) {
			if (leftSeq < minBounds[startColForward])
				leftSeq = minBounds[startColForward];
			if (rightSeq > maxBounds[startColForward])
				rightSeq = maxBounds[startColForward];
		}
		
		for (int j = leftSeq; j <= rightSeq; j++)
			for (int i = 0; i < v[j].length; i++) {
				// Both passes end in the same column, so the sum scores the best path through row
				// j in state i; adding two of the -536870912 fill values still fits in an int.
				int nm = v[j][i] + vn[j][i];
				if (nm > max) {
					max = nm;					
					index1 = j;
					index2 = i;
				}
			}
		
		// bestScore was reset at the top, so this always records the result; with an empty row
		// range, max stays Integer.MIN_VALUE and row 0, state 0 are stored.
		if (max >= bestScore) {
			bestScore = max;
			bestI = index1;
			bestJ = index2;
			bestD = startColForward;
		}
		
		return bestI;
	}
	
	/**
	 * Two buffers take turns holding the previous and current column; the buffer holding column
	 * startColForward is returned, or null when stopped. Progress runs from progressScale toward
	 * iterationScale: with endRow 2 and startColForward 5, the first column reports 1/(1+5-2), a
	 * quarter of the span.
	 */
	private int[][] forwardPass(int startRow, int endRow, int startCol, int endCol, int startColForward, double progressScale, double iterationScale) {
		
		int[][] curC  = allocateMatrix(input.getFirstLength() + 1);
		int[][] nextC = allocateMatrix(input.getFirstLength() + 1);

		// Column endRow is seeded by resetRow at row startRow and filled without a previous
		// column.
		resetRow(startCol, curC[startRow]);
		computeRowForward(startRow, endCol, endRow, null, curC, 0, true);
		
		if (shouldStop())
			return null;
		setProgress(progressScale + (iterationScale - progressScale) * 1./(1 + startColForward - endRow));
		
		int j = endRow + 1;
		while (j <= startColForward) {
			computeRowForward(startRow, endCol, j, curC, nextC, 0, false);
			setProgress(progressScale + (iterationScale - progressScale) * (j - endRow + 1.)/(1 + startColForward - endRow));
			if (shouldStop())
				return null;
			j++;
			// Returning here hands back nextC when an odd number of columns follows endRow.
			if (j > startColForward)
				return nextC;

			computeRowForward(startRow, endCol, j, nextC, curC, 0, false);
			setProgress(progressScale + (iterationScale - progressScale) * (j - endRow + 1.)/(1 + startColForward - endRow));
			if (shouldStop())
				return null;
			j++;
		}
		return curC; 
	}


	/**
	 * Fills column j for rows startRow to endCol, clipped to the band. fillForward receives the
	 * diagonal (i-1, j-1), left (i, j-1) and upper (i-1, j) neighbours, each null when absent or
	 * outside the band. startColV0 is subtracted from row numbers when indexing, so computePath
	 * can use buffers that begin at startRow.
	 */
	protected void computeRowForward(int startRow, int endCol, int j, 
			                         int[][] v0, int[][] newV, int startColV0, boolean prevStartRow) {
		int start = startRow;
		if (minBounds != null) {
			if (start < minBounds[j])
				start = minBounds[j];
		}
		int end = endCol;
		if ((maxBounds != null) && (end > maxBounds[j]))
			end = maxBounds[j];

		for (int i = start; i <= end; i++) {
			
			// the start cell of the first row is already initialised
			if ((i == startRow) && prevStartRow) {
				continue;
			}
			
			int[] startRowR = null; int[] startColR = null; int[] nowRow = null;

			if ((i > startRow) && (v0 != null)) {
				// The diagonal neighbour is used only when i does not pass the previous column's
				// maximum and i-1 is not below this column's minimum.
				if ((minBounds == null) || ((i <= maxBounds[j-1]) && (i-1 >= minBounds[j]))) {
					startRowR = v0[i - 1 - startColV0];
				}
			}

			if (v0 != null) {
				if ((minBounds == null) || (i <= maxBounds[j-1])) {
					startColR = v0[i - startColV0];
				}
			}

			if (i > startRow) {
				if ((minBounds == null) || (i-1 >= minBounds[j])) {
					nowRow = newV[i - 1 - startColV0];
				}
			}
			
			fillForward(i, j, startRowR, startColR, nowRow, newV[i- startColV0]); 	
		}
	}
	
	/**
	 * Mirrors forwardPass, running from column endOff down to startColForward and seeding row
	 * endCol with state startOff.
	 */
	private int[][] backwardPass(int startRow, int startColForward, int endCol, int endOff, int startOff, double progressScale, double iterationScale) {
		int[][] curC  = allocateMatrix(input.getFirstLength() + 1);
		int[][] nextC = allocateMatrix(input.getFirstLength() + 1);


		resetRow(startOff, curC[endCol]);
		computeRowBackward(startRow, endCol, 
							endOff, null, 
				   			curC, 0, true);

		setProgress(progressScale + (iterationScale - progressScale) * 1./(1 + endOff - startColForward));
		
		if (shouldStop())
			return null;

		
		int j = endOff - 1;
		while (j >= startColForward) {
			computeRowBackward(startRow, endCol, j, curC, nextC, 0, false);
			setProgress(progressScale + (iterationScale - progressScale) * (endOff - j + 1.)/(1 + endOff - startColForward));

			if (shouldStop())
				return null;
			j--;
			
			if (j < startColForward)
				return nextC;
			computeRowBackward(startRow, endCol, j, nextC, curC, 0, false);
			setProgress(progressScale + (iterationScale - progressScale) * (endOff - j + 1.)/(1 + endOff - startColForward));

			if (shouldStop())
				return null;
			j--;
		}
		return curC;
	}
	

	/**
	 * Rows run bottom-up, so row i+1 of the same column is done first; fillBackward receives the
	 * neighbours (i+1, j+1), (i, j+1) and (i+1, j). Band tests read column j+1, so j must be below
	 * the second length whenever v0 is given.
	 */
	protected void computeRowBackward(int startRow, int endCol, int j, 
			                         int[][] v0, int[][] newV, int startColV0, boolean prevStartRow) {
		int start = startRow;
		if (minBounds != null) {
			if (start < minBounds[j])
				start = minBounds[j];
		}
		int end = endCol;
		if ((maxBounds != null) && (end > maxBounds[j]))
			end = maxBounds[j];

		for (int i = end; i >= start; i--) {
			// the end cell of the last row is already initialised
			if ((i == endCol) && prevStartRow) {
				continue;
			}
			
			int[] endRowR = null; int[] endColR = null; int[] nowRow = null;

			if ((i < endCol) && (v0 != null)) {
				if ((minBounds == null) || ((i+1 <= maxBounds[j]) && (minBounds[j+1] <= i))) {
					endRowR = v0[i + 1 - startColV0];
				}
			}

			if (v0 != null) {
				if ((minBounds == null) || (minBounds[j+1] <= i)) {
					endColR = v0[i - startColV0];
				}
			}

			if (i < endCol) {
				if ((minBounds == null) || (i+1 <= maxBounds[j])) {
					nowRow = newV[i + 1 - startColV0];
				}
			}
			
			fillBackward(i, j, endRowR, endColR, nowRow, newV[i- startColV0]);

		}
	}
	
	
	/**
	 * Keeps every column from endRow to endOff for rows startRow to endCol and fills them backward
	 * from row endCol, state startOff. It then walks from row startRow, column endRow with
	 * nextStep until it reaches row endCol, column endOff. Memory grows with the block's area
	 * times getWidth.
	 */
	public void computePath(int startRow, int endRow, int startCol, int endCol, int endOff, int startOff) {
		
		
		int pathStartCol = startCol;

		int[][][] path = new int[1 + endOff - endRow][][];
		for (int z = endRow; z <= endOff; z++) {
			path[z-endRow] = allocateMatrix(1 + endCol - startRow); 
		}

		resetRow(startOff, path[endOff - endRow][endCol-startRow]);
		computeRowBackward(startRow, endCol, endOff, null, path[endOff - endRow], startRow, true);		
		setProgress(1. * 1./(1 + endOff - endRow));

		if (shouldStop())
			return;

		int z;
		for (z = endOff-1; z >= endRow; z--) {
			computeRowBackward(startRow, endCol, z, path[z-endRow+1], path[z-endRow], startRow, false);
			setProgress((endOff - z + 1.)/(1 + endOff - endRow));
			if (shouldStop())
				return;
		}

		bestScore = Integer.MIN_VALUE;
		// -1 means any start state: pick the best one
		if (startCol == -1) {
			// path[0][0] is the cell at row startRow, column endRow; the strict comparison makes
			// the first of several equal best states win.
			for (z = 0; z < getWidth(); z++)
				if (path[0][0][z] > bestScore) {
					bestScore = path[0][0][z];
					pathStartCol = z;
				}
		} else {
			bestScore = path[0][0][pathStartCol];
		}
					
		Cell cell = new Cell(startRow, endRow, pathStartCol);
		List<Cell> lowStep = new ArrayList<Cell>();
		do {
			int i = cell.row;
			int j = cell.column;
			lowStep.add(cell);

			if ((i == endCol) && (j == endOff))
				break;
			int[] endRowR = null;
			int[] endColR = null;
			int[] nowRow = null;

			// The neighbours (i+1, j+1), (i, j+1) and (i+1, j) come from the stored block, with
			// the same band tests as computeRowBackward.
			if ((i < endCol) && (j < endOff)) {
				if ((minBounds == null) || ((minBounds[j+1] <= i) && (i+1 <= maxBounds[j]))) {
					endRowR = path[j+1 - endRow][i + 1 - startRow];
				}
			}

			if (j < endOff) {
				if ((minBounds == null) || (minBounds[j+1] <= i)) {
					endColR = path[j+1 - endRow][i - startRow];
				}
			}

			if (i < endCol) {
				if ((minBounds == null) || (i+1 <= maxBounds[j])) {
					nowRow = path[j - endRow][i + 1 - startRow];
				}
			}
			cell = nextStep(cell, endRowR, endColR, nowRow, path[j - endRow][i-startRow]);

		} while (true);

		// The collected cells become parallel row and column arrays; their states are dropped.
		pathI = new int[lowStep.size()];
		pathJ = new int[lowStep.size()];

		int x = 0;
		for (Cell step: lowStep) {
			pathI[x] = step.row;
			pathJ[x] = step.column;
			x++;
		}
	}
	
	
	/**
	 * State -1 lets every state start at score 0; otherwise only the given state starts at 0 and
	 * the rest start far lower.
	 */
	protected void resetRow(int startCol, int[] v0) {
		if (startCol == -1) {
			Arrays.fill(v0, 0);
			return;
		}
		Arrays.fill(v0, -536870912);
		v0[startCol] = 0;
	}

	public int[] getPathI() {
		return pathI;
	}
	
	public int[] getPathJ() {
		return pathJ;
	}

	/**
	 * Returns the state index stored by findOptimum, not a column.
	 */
	public int getBestJ() {
		return bestJ;
	}

	public int getBestScore() {
		return bestScore;
	}

	/**
	 * A traced position with its row, column and the state index chosen there; the walk in
	 * computePath begins with the chosen start state.
	 */
	protected class Cell {
		
		public int row;
		public int column;
		public int state;
		
		
		public Cell(int row, int column, int state) {
			super();
			this.row = row;
			this.column = column;
			this.state = state;
		}

		@Override
		public String toString() {
			return row + " " + column + " " + state;
		}
	}
	
	public static int skipFlag = 0;
}
